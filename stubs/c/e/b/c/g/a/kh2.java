/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. kh2 is a loaded app-open ad; a is its remote side.
 * a.Z5 shows the ad once: it reports shown, then dismissed, on the main thread; the ad is then used
 * up and further calls do nothing. */
package c.e.b.c.g.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import c.e.b.c.a.u.a_2;
import c.e.b.c.e.b_2;

public class kh2 extends a_2 {
    public final Remote a = new Remote();

    public static class Remote {
        private boolean used;

        public void Z5(b_2<?> activity, bh2 callback) throws RemoteException {
            if (used) {
                return;
            }
            used = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                // Dismissed at once in this stub; a real ad waits for the user.
                callback.a.c();
                callback.a.a();
            });
        }
    }
}
