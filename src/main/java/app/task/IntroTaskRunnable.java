package app.task;

import android.content.Intent;

import app.web.AuthResponseListener;
import app.web.DynamicLinkListener;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.ui.IntroActivity;

/**
 * The intro's next steps, chosen by kind: 11 opens the main screen (handing on the launch extras,
 * such as a push's, and the deep link of the dynamic link that opened the app: DynamicLinkListener), 12 signs the device up again when the server no longer knows its zid.
 */
public final class IntroTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public IntroTaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 11: {
                IntroActivity activity = (IntroActivity) target;
                // Leaving the splash with back ends the app instead of opening the main screen.
                if (activity.backPressed || activity.isFinishing()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClassName(activity, "com.rendania.rendania.ui.MainWebviewActivity");
                if (activity.getIntent().getExtras() != null) {
                    intent.putExtras(activity.getIntent().getExtras());
                }
                DynamicLinkListener listener = new DynamicLinkListener(activity, intent);
                FirebaseDynamicLinks.getInstance().getDynamicLink(activity.getIntent())
                        .addOnSuccessListener(listener).addOnFailureListener(listener);
                return;
            }
            default: {
                IntroActivity activity = ((AuthResponseListener) target).activity;
                RendaNiaDBAPIHelper.set("zid", "");
                RendaNiaDBAPIHelper.set("zid_key", "");
                IntroActivity.initAppData(activity);
            }
        }
    }
}
