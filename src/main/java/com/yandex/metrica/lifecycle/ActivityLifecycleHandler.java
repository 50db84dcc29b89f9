/*
 * Contract for an object that attaches to or detaches from an activity.
 */
package com.yandex.metrica.lifecycle;

import android.app.Activity;

public interface ActivityLifecycleHandler {

    void detach(Activity activity);

    void attach(Activity activity);

}
