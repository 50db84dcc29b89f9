/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. l is FullScreenContentCallback. */
package c.e.b.c.a;

public abstract class l {
    /** The ad was dismissed. */
    public void a() {
    }

    /** The ad failed to show. */
    public void b(a_2 adError) {
    }

    /** The ad was shown. */
    public void c() {
    }
}
