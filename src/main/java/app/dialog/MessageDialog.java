/*
 * Shows a titled message from the dialog_push_result layout. Title, subtitle and body are copied
 * into the bound views once, in onCreate, so they must be set before the first show, and later
 * changes are not displayed. The close button only closes, while the confirm button reports result
 * 0 to selector before closing.
 */
package app.dialog;

import app.core.FontConfig;

import app.font.FontUtil;

import app.ui.binding.DialogPushResultBinding;

import app.web.ResultCallback;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.rendania.rendania.R;

public final class MessageDialog extends BaseDialog {
    public DialogPushResultBinding binding;

    public String title;
    public String subtitle;
    public String body;

    public ResultCallback selector;

    public MessageDialog(final Context context) {
        super(context);
        binding = null;
        title = null;
        subtitle = null;
        body = null;
        selector = null;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    /**
     * Cancels via Dialog.onBackPressed when the dialog is cancelable, then also requests
     * BaseDialog's posted dismissal regardless of that flag.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        super.dismiss();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (DialogPushResultBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_push_result, null, false);
        FontUtil.applyFont(FontConfig.DEFAULT, binding.d);
        setContentView(binding.d);
        binding.closeButton.setOnClickListener(new MessageClickListener(this, 0));
        binding.titleText.setText(title);
        // Keeps the current typeface family and only adds bold.
        binding.titleText.setTypeface(binding.titleText.getTypeface(), Typeface.BOLD);
        binding.subtitleText.setText(subtitle);
        binding.bodyText.setText(body);
        binding.confirmButton.setOnClickListener(new MessageClickListener(this, 1));
    }
}
