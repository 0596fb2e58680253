/*
 * Routes clicks on ConfirmDialog's buttons by type: 0 is positive, 1 is negative and anything else
 * is close. Positive and negative first request dismissal, which BaseDialog only posts, and then
 * call the dialog's listener if one is set, so the listener runs while the dismissal is still
 * pending. Close goes through the dialog's onBackPressed.
 */
package app.dialog;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final int type;
    public final ConfirmDialog dialog;

    final void onPositiveClick() {
        final ConfirmDialog confirmDialog = this.dialog;
        confirmDialog.dismiss();
        if(confirmDialog.listener != null) {
            confirmDialog.listener.onPositive();
        }
    }

    final void onNegativeClick() {
        final ConfirmDialog confirmDialog = this.dialog;
        confirmDialog.dismiss();
        if(confirmDialog.listener != null) {
            confirmDialog.listener.onNegative();
        }
    }

    /**
     * Goes through onBackPressed so that ConfirmDialog's cancelable flag decides between closing
     * and reporting onDismissed.
     */
    final void onCloseClick() {
        this.dialog.onBackPressed();
    }

    @Override
    public final void onClick(final View view) {
        switch (type) {
            case(0): {
                onPositiveClick();
                return;
            }
            case(1): {
                onNegativeClick();
                return;
            }
            default: {
                onCloseClick();
                return;
            }
        }


    }

    public ButtonClickListener(final ConfirmDialog dialog, final int type) {
        this.type = type;
        this.dialog = dialog;
    }
}
