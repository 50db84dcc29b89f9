package com.yandex.metrica.lifecycle;

import android.app.Activity;

import b.l.a.e_2;
import b.l.a.j;
import b.l.a.k;

import com.yandex.metrica.uiaccessor.FragmentLifecycleCallback;

/**
 * Adds a single fragment lifecycle callback to activities of type e_2.
 */
public class FragmentLifecycleRegistrar implements ActivityLifecycleHandler {

    public interface ActivityAttachListener {
        void onAttachChanged(Activity activity);
    }

    public j.a_2 lifecycleCallback;
    public final ActivityAttachListener attachListener;

    public FragmentLifecycleRegistrar(ActivityAttachListener attachChangedObserver) {
        attachListener = attachChangedObserver;
    }

    @Override
    public void detach(Activity activity) {
        // Does nothing before the first attach, since no callback exists until then.
        if (activity instanceof e_2 &&  null != lifecycleCallback) {
            ((e_2) activity).n().d(lifecycleCallback);
        }
    }

    @Override
    public void attach(Activity activity) {
        if (activity instanceof e_2) {
            // Created again for each new activity, so fragments report the activity they belong
            // to; attaching the same activity again reuses its instance.
            if (null == lifecycleCallback || ((FragmentLifecycleCallback) lifecycleCallback).activityReference.get() != activity) {
                lifecycleCallback = new FragmentLifecycleCallback(attachListener, activity);
            }

            j fm = ((e_2) activity).n();
            fm.d(lifecycleCallback);
            // register the callback recursively, for child fragments too
            ((k) fm).n.add(new k.f(lifecycleCallback, true));
        }
    }
}
