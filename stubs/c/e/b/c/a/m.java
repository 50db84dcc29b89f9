/* Ads stand-in: a plain replacement for the shrunk mobile-ads library, with no network. m is InterstitialAd.
 * A load completes LOAD_DELAY_MS later on the main thread and fills whenever a unit id is set; a
 * load asked for while one is under way joins it. Showing a loaded ad uses it up and reports it
 * closed on the main thread; showing one that is not loaded does nothing. */
package c.e.b.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class m {
    /**
     * Loads after a fixed second with no network, unlike a real ad, which is served over the
     * network.
     */
    public static final long LOAD_DELAY_MS = 1000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String unitId;
    private c_2 listener = new c_2() {};
    private boolean loading;
    private boolean loaded;

    public m(Context context) {
    }

    public void d(String adUnitId) {
        unitId = adUnitId;
    }

    public void c(c_2 adListener) {
        listener = adListener;
    }

    public void b(e_2 request) {
        if (loading) {
            return;
        }
        loading = true;
        main.postDelayed(() -> {
            loading = false;
            if (unitId == null || unitId.isEmpty()) {
                listener.s(1);
            } else {
                loaded = true;
                listener.E();
            }
        }, LOAD_DELAY_MS);
    }

    public boolean a() {
        return loaded;
    }

    public void f() {
        if (!loaded) {
            return;
        }
        loaded = false;
        main.post(() -> listener.d());
    }
}
