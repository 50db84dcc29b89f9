/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. c_2 is AdListener. */
package c.e.b.c.a;

public abstract class c_2 {
    /** The ad loaded. */
    public void E() {
    }

    /** The ad was closed. */
    public void d() {
    }

    /** The ad failed to load, with an error code. */
    public void s(int errorCode) {
    }
}
