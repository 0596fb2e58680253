/*
 * Builds and shows one ConfirmDialog for the intro screen, picked by the action code; callers post
 * it with runOnUiThread. The same string is either shown as the message (action 0) or handed to
 * the dialog's listener while a fixed resource message is shown (action 1 and the default).
 */
package app.web;

import android.content.Context;

import com.google.android.gms.internal.measurement.i1_2;
import com.rendania.rendania.ui.IntroActivity;

import app.dialog.ConfirmDialog;
import app.listener.DialogOkListener;
import rendania.delegate.TypedDelegate;

public final class AlertDialogRunnable implements Runnable {

    public final int action;
    public final IntroActivity activity;
    public final String message;

    public AlertDialogRunnable(IntroActivity introActivity, String str, int action) {
        this.action = action;
        this.activity = introActivity;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str = this.message;
        Context context = activity;
        switch (action) {
            // Action 0 displays the caller's text, such as an error with an HTTP code, in a dialog
            // marked not cancelable.
            case 0:
                ConfirmDialog confirmDialog = new ConfirmDialog(context);
                confirmDialog.cancelable = false;
                confirmDialog.setNegativeTextRes(2132017885);
                confirmDialog.message = str;
                confirmDialog.listener = new TypedDelegate(29, context);
                confirmDialog.show();
                return;
            // Action 1 is used when the server's app version is newer; the string passed in is a
            // market URL.
            case 1:
                ConfirmDialog confirmDialog2 = new ConfirmDialog(context);
                confirmDialog2.cancelable = false;
                confirmDialog2.positiveText = confirmDialog2.context.getString(2132017883);
                confirmDialog2.setNegativeTextRes(2132017907);
                confirmDialog2.message = context.getString(2132018330);
                confirmDialog2.listener = new DialogOkListener(24, context, str, false);
                confirmDialog2.show();
                return;
            // Any other code, including 2 for an HTTP 406 reply, gives the only dialog marked
            // cancelable.
            default:
                ConfirmDialog confirmDialog3 = new ConfirmDialog(context);
                confirmDialog3.cancelable = true;
                confirmDialog3.setNegativeTextRes(2132017885);
                confirmDialog3.message = context.getString(2132018331);
                confirmDialog3.listener = new i1_2(24, context, str);
                confirmDialog3.show();
                return;
        }
    }
}
