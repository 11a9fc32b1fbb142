// Stand-in for Firebase Dynamic Links (the served firebase-dynamic-links needs a Google project and Play
// services): the link is the data Uri of the intent that opened the app, or none.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(new PendingDynamicLinkData(intent.getData()));
    }
}
