/*
 * Shows the alert message from the stored estimate detail in a confirm dialog that cannot be
 * cancelled. AnalysisResponseListener queues this runnable instead of EstimateInfoRunnable, so an
 * empty message produces neither a dialog nor the estimate info.
 */
package app.contract.ui;

import android.text.TextUtils;

import app.dialog.ConfirmDialog;

import com.rendania.rendania.R;

public final class ShowAlertRunnable implements Runnable {

    public final AnalysisResponseListener owner;

    public ShowAlertRunnable(AnalysisResponseListener analysisResponseListener) {
        owner = analysisResponseListener;
    }

    @Override
    public final void run() {
        String alert_msg = owner.activity.detail.getAlert().getAlert_msg();
        if (TextUtils.isEmpty(alert_msg)) {
            return;
        }

        ConfirmDialog confirmDialog = new ConfirmDialog(owner.activity);
        confirmDialog.cancelable = false;
        confirmDialog.setNegativeTextRes(R.string.confirm);
        confirmDialog.message = alert_msg;
        // The listener is built with this runnable as its argument.
        confirmDialog.listener = new androidx.appcompat.widget.m_2(8, this);
        confirmDialog.show();
    }
}
