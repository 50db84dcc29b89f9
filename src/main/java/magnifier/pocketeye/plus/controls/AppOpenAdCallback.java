/*
 * Reacts to the shown app-open ad on behalf of AppOpenManager. It keeps the static isShowingAd
 * flag current and hands control back to the splash screen when the ad is cleared.
 */
package magnifier.pocketeye.plus.controls;

import android.util.Log;

import c.e.b.c.a.a_2;
import c.e.b.c.a.l;

import magnifier.pocketeye.plus.AppOpenManager;

public class AppOpenAdCallback extends l {
    public final AppOpenManager appOpenManager;

    public AppOpenAdCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void a() {
        // With the ad cleared, isAdAvailable returns false, so the next loadAd requests a fresh ad
        // instead of returning early.
        appOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        if(AppOpenManager.splashCallback != null) {
            AppOpenManager.splashCallback.onAdFinished();
        }
    }

    @Override
    public void b(a_2 adError) {
        Log.d("AppOpenManager", adError.toString());
    }

    @Override
    public void c() {
        // While this is true, the load callback in AppOpenManager does not show a newly loaded ad
        // and calls loadAd instead.
        AppOpenManager.isShowingAd = true;
    }
}
