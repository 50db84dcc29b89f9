/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. bh2 carries a full-screen content callback to a shown ad. */
package c.e.b.c.g.a;

import c.e.b.c.a.l;

public class bh2 {
    public final l a;

    public bh2(l callback) {
        a = callback;
    }
}
