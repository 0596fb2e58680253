/*
 * Handles the intro screen's optional-update dialog. The context must be the intro activity,
 * because every callback casts it to that type.
 */
package app.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.task.IntroTaskRunnable;

import com.rendania.rendania.ui.IntroActivity;

/**
 * Dialog callbacks chosen by kind; kind 24 is the optional update: update opens the market page
 * (the url), later goes on with the intro.
 */
public final class DialogOkListener implements app.dialog.DialogListener {
    public final int kind;
    public final Context context;
    public final String url;
    public final boolean finish;

    public DialogOkListener(int kind, Context context, String url, boolean finish) {
        this.kind = kind;
        this.context = context;
        this.url = url;
        this.finish = finish;
    }

    @Override
    public void onPositive() {
        IntroActivity activity = (IntroActivity) context;
        // A failure to open the url, for example when no app can handle it, is only logged, and
        // the intro screen finishes either way.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
    }

    @Override
    public void onNegative() {
        IntroActivity activity = (IntroActivity) context;
        // The next intro step is queued on the activity's handler with no delay rather than run in
        // place.
        activity.handler.postDelayed(new IntroTaskRunnable(11, activity), 0L);
    }

    @Override
    public void onDismissed() {
        // Closing the dialog without pressing a button counts as choosing later.
        onNegative();
    }
}
