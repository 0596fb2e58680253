/*
 * Confirmation dialog built on the dialog_confirm layout. Callers fill message, the button texts,
 * cancelable and listener before it is shown, and onCreate copies them into the views and wires
 * each button to a ButtonClickListener. A button whose text is null or empty is hidden. When
 * cancelable is false, back and the close button report onDismissed to the listener instead of
 * closing the dialog.
 */
package app.dialog;

import app.device.DeviceIdProvider;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.rendania.rendania.R;

public final class ConfirmDialog extends BaseDialog {
    public String positiveText;
    public String negativeText;
    public String message;
    /**
     * Holds the same Context passed to BaseDialog and is used here to resolve string resources.
     */
    public final Context context;
    public TextView messageView;
    public boolean cancelable;
    // Gravity of the message text; applied only when positive
    public final int gravity = -1;
    public DialogListener listener;

    public ConfirmDialog(final Context context) {
        super(context);
        positiveText = null;
        negativeText = null;
        message = null;
        cancelable = true;
        messageView = null;
        listener = null;
        this.context = context;
    }

    /**
     * The positive text has no resource setter in this class, so it is assigned to positiveText
     * directly.
     */
    public final void setNegativeTextRes(final int textRes) {
        negativeText = this.context.getString(textRes);
    }

    @Override
    public final void onBackPressed() {
        if(cancelable) {
            super.onBackPressed();
        } else if(listener != null) {
            listener.onDismissed();
        }

    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        messageView = (TextView) findViewById(R.id.confirm_message);
        // message must be non-null before the dialog is created. Newlines become <br> because
        // Html.fromHtml treats a bare newline as whitespace, so "a\nb" renders as two lines.
        messageView.setText(Html.fromHtml(message.replace("\n", "<br>")));
        if(gravity > 0) {
            messageView.setGravity(gravity);
        }

        Button viewById = (Button) findViewById(R.id.confirm_positive);
        viewById.setOnClickListener(new ButtonClickListener(this, 0));
        if(TextUtils.isEmpty(positiveText)) {
            viewById.setVisibility(8);
        } else {
            viewById.setText(positiveText);
        }

        viewById = (Button) findViewById(R.id.confirm_negative);
        viewById.setOnClickListener(new ButtonClickListener(this, 1));
        if(TextUtils.isEmpty(negativeText)) {
            viewById.setVisibility(8);
        } else {
            viewById.setText(DeviceIdProvider.toStyledText(negativeText));
        }

        // Besides the back key, setCancelable(false) also stops touches outside the window from
        // cancelling the dialog.
        if(cancelable == false) {
            this.setCancelable(false);
        }

        findViewById(R.id.close).setOnClickListener(new ButtonClickListener(this, 2));
    }
}
