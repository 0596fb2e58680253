// Stand-in for the Kakao link SDK's send result (the Kakao SDK isn't served): a() the argument
// messages, b() the intent that shares the link, c() the warning messages.
package com.kakao.sdk.link.model;

import android.content.Intent;

import java.util.Map;

public final class LinkResult {
    private final Intent intent;
    private final Map<String, String> warningMsg;
    private final Map<String, String> argumentMsg;

    public LinkResult(Intent intent, Map<String, String> warningMsg, Map<String, String> argumentMsg) {
        this.intent = intent;
        this.warningMsg = warningMsg;
        this.argumentMsg = argumentMsg;
    }

    public Map<String, String> a() {
        return argumentMsg;
    }

    public Intent b() {
        return intent;
    }

    public Map<String, String> c() {
        return warningMsg;
    }
}
