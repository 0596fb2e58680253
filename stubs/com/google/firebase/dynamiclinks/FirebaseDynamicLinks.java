// Stand-in for Firebase Dynamic Links (firebase-dynamic-links isn't served): getDynamicLink reads the deep
// link of a long dynamic link (its "link" parameter) from the intent that opened the app, on the served
// Tasks API; an intent with no such link gives a null result, as the real lookup does.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public Task<K5.b_2> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String link = data == null || data.isOpaque() ? null : data.getQueryParameter("link");
        return Tasks.forResult(link == null ? null : new K5.b_2(new L5.a_2(link)));
    }
}
