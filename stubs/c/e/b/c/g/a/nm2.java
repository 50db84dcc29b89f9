/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. nm2 is the ad manager of one app-open ad unit.
 * Q4 loads: LOAD_DELAY_MS later, on the main thread, the load callback gets an ad when a unit id is
 * set, or a load error. */
package c.e.b.c.g.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import c.e.b.c.a.m;
import c.e.b.c.a.n;

public class nm2 {
    private final String unitId;
    private zg2 listener;

    nm2(String adUnitId) {
        unitId = adUnitId;
    }

    /** Sets the orientation. */
    public void t6(il2 orientation) throws RemoteException {
    }

    /** Sets the load callback. */
    public void U3(zg2 loadListener) throws RemoteException {
        listener = loadListener;
    }

    /** Loads an ad for the request. */
    public void Q4(xk2 request) throws RemoteException {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (unitId == null || unitId.isEmpty()) {
                listener.a.a(new n(1, "Invalid ad unit id"));
            } else {
                listener.a.b(new kh2());
            }
        }, m.LOAD_DELAY_MS);
    }
}
