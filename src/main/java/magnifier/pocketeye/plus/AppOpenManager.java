package magnifier.pocketeye.plus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import b.o.h;
import b.o.q;
import b.o.r;

import c.e.b.c.a.n;
import c.e.b.c.a.u.a_2;
import c.e.b.c.e.b_2;
import c.e.b.c.g.a.bh2;
import c.e.b.c.g.a.eo2;
import c.e.b.c.g.a.il2;
import c.e.b.c.g.a.jl2;
import c.e.b.c.g.a.kh2;
import c.e.b.c.g.a.lb;
import c.e.b.c.g.a.nm2;
import c.e.b.c.g.a.ol2;
import c.e.b.c.g.a.xk2;
import c.e.b.c.g.a.xl2;
import c.e.b.c.g.a.zg2;
import c.e.b.c.g.a.zk2;

import magnifier.pocketeye.plus.controls.AppOpenAdCallback;
import magnifier.pocketeye.plus.controls.SplashCallback;

import java.util.Date;

/**
 * Loads app open ads and shows one as soon as it loads, on the activity last started or resumed.
 */
public class AppOpenManager implements  Application.ActivityLifecycleCallbacks, h {

    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Placeholder value, replaced with the app_open resource in the constructor.
     */
    public static String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public a_2 appOpenAd = null;
    public a_2.a_3 loadCallback;
    public final App app;
    public Activity currentActivity;
    public long loadTime = 0;
    /**
     * Static, so it is shared by every manager and read by AppOpenAdCallback.
     */
    public static boolean isShowingAd = false;
    /**
     * Static hook for the splash screen. Its onAdFinished runs when an ad finishes or fails to
     * load.
     */
    public static SplashCallback splashCallback;

    public AppOpenManager(App app) {
        this.app = app;
        // Must be set before loadAd runs, because the request uses this unit id.
        AD_UNIT_ID = app.getString(R.string.app_open);
        this.app.registerActivityLifecycleCallbacks(this);
        r.i.f.a(this);
    }

    /** Starts the manager: requests the ad, whose close or load failure ends the splash. */
    public void start() {
        loadAd();
    }

    /** Request an ad. */
    public void loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new a_2.a_3() {
                    @Override
                    public void a(n loadAdError) {
                        // Let the splash screen continue.
                        splashCallback.onAdFinished();
                    }

                    @Override
                    public void b(a_2 ad) {
                        appOpenAd = ad;
                        // Load time in milliseconds, which isAdAvailable uses to enforce the
                        // four-hour lifetime.
                        loadTime = (new Date()).getTime();
                        // Only show ad if there is something to show and if there isn't an already showing ad.
                        if (!isShowingAd && isAdAvailable()) {
                            Log.d(LOG_TAG, "Will show ad.");
                            AppOpenAdCallback fullScreenContentCallback =
                                    new AppOpenAdCallback(AppOpenManager.this);
                            try {
                                ((kh2) appOpenAd).a.Z5(new b_2<>(currentActivity), new bh2(fullScreenContentCallback));
                            } catch (RemoteException e) {
                                c.e.b.c.d.n.n.v3("#007 Could not call remote method.", e);
                            }
                        } else {
                            Log.d(LOG_TAG, "Can not show ad.");
                            // Requests another ad whenever this one can't be shown now, for
                            // example while another ad is on screen.
                            loadAd();
                        }
                    }
                };
        c.e.b.c.a.e_2 request = new c.e.b.c.a.e_2.a_2().a();
        c.e.b.c.d.n.n.p(this.app, "Context cannot be null.");
        c.e.b.c.d.n.n.p(AD_UNIT_ID, "adUnitId cannot be null.");
        c.e.b.c.d.n.n.p(request, "AdRequest cannot be null.");
        eo2 requestParcel = request.a;
        lb adapterCreator = new lb();
        // Build the remote ad manager and send the request to it.
        try {
            zk2 adSize = zk2.k();
            jl2 clientApi = xl2.j.b;
            nm2 adManager = (nm2) new ol2(clientApi, this.app, adSize, AD_UNIT_ID, adapterCreator).b(this.app, false);
            adManager.t6(new il2(1));
            adManager.U3(new zg2(this.loadCallback));
            adManager.Q4(xk2.a(this.app, requestParcel));
        } catch (RemoteException e) {
            c.e.b.c.d.n.n.v3("#007 Could not call remote method.", e);
        }
    }

    /** Check if ad exists and was loaded less than four hours ago. */
    public boolean isAdAvailable() {
        // 14400000 ms is 4 × 60 × 60 × 1000, that is four hours.
        return appOpenAd != null && (new Date()).getTime() - this.loadTime < 14400000L;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the current activity itself is destroyed, so a previous activity
        // destroyed later leaves the current one in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @q(b.o.e_2.a_2.ON_START)
    public void onStart() {

        Log.d(LOG_TAG, "onStart");
        final String nameOfClass = currentActivity != null ? currentActivity.getClass().getSimpleName() : "";

        if (nameOfClass.equals(SplashActivity.class.getSimpleName())) {
        }
    }
}
