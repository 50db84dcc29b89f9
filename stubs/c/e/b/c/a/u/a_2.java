/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. a_2 is AppOpenAd, a_3 its load callback. */
package c.e.b.c.a.u;

import c.e.b.c.a.n;

public abstract class a_2 {
    public abstract static class a_3 {
        /** The ad failed to load. */
        public void a(n loadAdError) {
        }

        /** The ad loaded. */
        public void b(a_2 ad) {
        }
    }
}
