/*
 * Stand-in for the shrunk fragment library (androidx.fragment), which no served package holds under
 * these names: j is FragmentManager, and a_2 its FragmentLifecycleCallbacks.
 */
package b.l.a;

import android.content.Context;

public abstract class j {

    public abstract static class a_2 {
        /** Called when a fragment is attached to its host (onFragmentAttached). */
        public void a(j fragmentManager, Object fragment, Context context) {
        }
    }

    /** Unregisters a fragment lifecycle callback (unregisterFragmentLifecycleCallbacks). */
    public abstract void d(a_2 callback);
}
