/*
 * Stand-in for the shrunk lifecycle library (androidx.lifecycle): r is ProcessLifecycleOwner. Its
 * registry f is CREATED once ProcessLifecycleInitializer starts it, STARTED when the first activity
 * of the app starts, and back to CREATED when the last one stops.
 */
package b.o;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class r implements i {
    public static final r i = new r();
    public j f = new j(this);
    private int startedActivities;

    /**
     * Called with the application as the app starts, before any activity. Each start (under
     * Robolectric, each new Application in the same JVM) begins with a fresh registry.
     */
    void a(Context context) {
        f = new j(this);
        startedActivities = 0;
        f.b(e_2.a_2.ON_CREATE);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityStarted(Activity activity) {
                        if (startedActivities++ == 0) {
                            f.b(e_2.a_2.ON_START);
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        if (--startedActivities == 0) {
                            f.b(e_2.a_2.ON_STOP);
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

                    @Override
                    public void onActivityResumed(Activity activity) {}

                    @Override
                    public void onActivityPaused(Activity activity) {}

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

                    @Override
                    public void onActivityDestroyed(Activity activity) {}
                });
    }
}
