/*
 * Maps SelectDialog button clicks by type: 0 closes, 1 reports result 1 and closes, and every
 * other type reports result 0 and closes. Results go to the dialog's selector with null data, so
 * selector must be set before a result button is pressed. Closing always goes through the dialog's
 * onBackPressed.
 */
package app.dialog;

import android.view.View;

public final class SelectClickListener implements View.OnClickListener {
    public final int type;
    public final SelectDialog dialog;

    final void selectZero(final View view) {
        final SelectDialog selectDialog = this.dialog;
        selectDialog.selector.onResult(0, null);
        selectDialog.onBackPressed();
    }

    final void selectOne(final View view) {
        final SelectDialog selectDialog = this.dialog;
        selectDialog.selector.onResult(1, null);
        selectDialog.onBackPressed();
    }

    final void close(final View view) {
        this.dialog.onBackPressed();
    }

    @Override
    public final void onClick(final View view) {
        switch (type) {
            case(0): {
                close(view);
                return;
            }
            case(1): {
                selectOne(view);
                return;
            }
            default: {
                selectZero(view);
                return;
            }
        }


    }

    public SelectClickListener(final SelectDialog dialog, final int type) {
        this.type = type;
        this.dialog = dialog;
    }
}
