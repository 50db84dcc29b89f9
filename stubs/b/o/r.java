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
    public final j f = new j(this);
    private int startedActivities;

    /** Called once, with the application, before any activity starts. */
    void a(Context context) {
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
