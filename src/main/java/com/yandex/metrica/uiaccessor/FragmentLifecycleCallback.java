package com.yandex.metrica.uiaccessor;

import android.app.Activity;
import android.content.Context;

import b.l.a.j;

import com.yandex.metrica.lifecycle.FragmentLifecycleRegistrar;

import java.lang.ref.WeakReference;

/**
 * Tells the attach listener when a fragment is attached to the activity. The activity is held
 * weakly, so the callback does not keep it alive.
 */
public class FragmentLifecycleCallback extends j.a_2 {

    public final FragmentLifecycleRegistrar.ActivityAttachListener attachListener;
    public final WeakReference<Activity> activityReference;

    /**
     * Keeps only a weak reference to the activity, so this callback, while registered, does not
     * hold the activity in memory.
     */
    public FragmentLifecycleCallback(FragmentLifecycleRegistrar.ActivityAttachListener attachListener, Activity activity) {
        this.attachListener = attachListener;
        this.activityReference = new WeakReference<>(activity);
    }

    @Override
    public void a(j fragmentManager, Object fragment, Context context) {
        // Null once the activity has been collected; then the attach is not reported and nothing
        // is revived.
        Activity activity = activityReference.get();
        if (activity != null) {
            attachListener.onAttachChanged(activity);
        }
    }
}
