/*
 * Handles MessageDialog's buttons. Type 0 just closes through onBackPressed. Any other type first
 * reports result 0 with null data to the dialog's selector, which must be set, and then closes the
 * same way.
 */
package app.dialog;

import android.view.View;

public final class MessageClickListener implements View.OnClickListener {
    public final int type;
    public final MessageDialog dialog;

    final void onConfirmClick(final View view) {
        final MessageDialog messageDialog = this.dialog;
        messageDialog.selector.onResult(0, null);
        messageDialog.onBackPressed();
    }

    @Override
    public final void onClick(final View view) {
        if(type != 0) {
            onConfirmClick(view);

            return;
        }
        dialog.onBackPressed();
    }

    public MessageClickListener(final MessageDialog dialog, final int type) {
        this.type = type;
        this.dialog = dialog;
    }
}
