/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. */
package a.a.b.a;

import android.content.Context;

/**
 * c0 does nothing here, unlike the real initialiser, which starts the ads service.
 */
public class a_2 {
    /** Initialises the ads service; the stand-in needs no set-up. */
    public static void c0(Context context) {
    }
}
