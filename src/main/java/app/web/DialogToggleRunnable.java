/*
 * A Runnable that shows or dismisses the activity's shared progressDialog, depending on the mode
 * it was created with. The dialog lives in a field on the activity, so every instance acts on the
 * same dialog.
 */
package app.web;

import app.dialog.BaseDialog;
import app.dialog.LoadingDialog;

public final class DialogToggleRunnable implements Runnable {
    // 1 shows the activity's loading dialog; any other value dismisses it.
    public final int mode;
    public final BaseActivity $activity;

    public DialogToggleRunnable(BaseActivity baseActivity, int i) {
        this.mode = i;
        this.$activity = baseActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                BaseActivity baseActivity = this.$activity;
                BaseDialog dialog = baseActivity.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    // Clearing the field makes the next show create a new LoadingDialog instead of
                    // reusing the dismissed one.
                    baseActivity.progressDialog = null;
                }
                return;
            }
            case 1: {
                BaseActivity baseActivity = this.$activity;
                // The dialog is created lazily and kept on the activity, so repeated shows reuse
                // one dialog.
                if (baseActivity.progressDialog == null) {
                    baseActivity.progressDialog = new LoadingDialog(baseActivity);
                }
                // Showing a dialog for an activity that is finishing can fail. The isShowing check
                // prevents showing the same dialog twice.
                if (!baseActivity.isFinishing() && !baseActivity.progressDialog.isShowing()) {
                    baseActivity.progressDialog.show();
                }
                return;
            }
            // Same as case 0: any other mode dismisses the dialog.
            default: {
                BaseActivity baseActivity = this.$activity;
                BaseDialog dialog = baseActivity.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    baseActivity.progressDialog = null;
                }
                return;
            }
        }
    }
}
