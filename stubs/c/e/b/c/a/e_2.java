/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. e_2 is AdRequest, built by a_2. */
package c.e.b.c.a;

import c.e.b.c.g.a.eo2;

public class e_2 {
    public final eo2 a = new eo2();

    public static class a_2 {
        public e_2 a() {
            return new e_2();
        }
    }
}
