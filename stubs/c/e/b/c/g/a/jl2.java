/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. jl2 is the client API that builds ad managers. */
package c.e.b.c.g.a;

public class jl2 {
}
