/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. n holds the preconditions and logging helpers. */
package c.e.b.c.d.n;

import android.util.Log;

public class n {
    public static <T> T p(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static void v3(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
