/*
 * Stand-in for Firebase Dynamic Links, whose service and app-services host cannot be had here. It
 * does the local part: the link comes from the launch intent, its data or the deep link in that
 * data's "link" parameter, and is given as a completed Task (the real play-services-tasks), whose
 * listeners run on the main thread. An intent with no link gives null data.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        String deepLink = data.isHierarchical() ? data.getQueryParameter("link") : null;
        // Unlike the real service, this stub treats any intent data as a link and resolves no
        // short links.
        return Tasks.forResult(new PendingDynamicLinkData(deepLink != null ? Uri.parse(deepLink) : data));
    }
}
