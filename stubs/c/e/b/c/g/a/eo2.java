/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. eo2 is the request data of an ad request. */
package c.e.b.c.g.a;

public class eo2 {
}
