/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. zg2 carries an app-open load callback to the ad manager. */
package c.e.b.c.g.a;

import c.e.b.c.a.u.a_2;

public class zg2 {
    public final a_2.a_3 a;

    public zg2(a_2.a_3 callback) {
        a = callback;
    }
}
