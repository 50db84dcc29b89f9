/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. xl2 holds the client API instance j.b. */
package c.e.b.c.g.a;

public class xl2 {
    public static final xl2 j = new xl2();
    public final jl2 b = new jl2();
}
