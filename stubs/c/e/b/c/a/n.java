/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. n is LoadAdError. */
package c.e.b.c.a;

public class n extends a_2 {
    public n(int code, String message) {
        super(code, message);
    }
}
