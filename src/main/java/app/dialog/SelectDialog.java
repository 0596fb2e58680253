/*
 * Offers a two-way choice from the dialog_push_agree layout and reports it through selector.
 * onCreate binds the close button to type 0, the result-one button to type 1 (result 1), and the
 * result-zero button to type 2, which SelectClickListener maps to result 0.
 */
package app.dialog;

import app.core.FontConfig;

import app.font.FontUtil;

import app.ui.binding.DialogPushAgreeBinding;

import app.web.ResultCallback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.rendania.rendania.R;

public final class SelectDialog extends BaseDialog {
    public DialogPushAgreeBinding binding;

    public ResultCallback selector;
    public SelectDialog(final Context context) {
        super(context);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    /**
     * Back cancels when the dialog is cancelable and then requests BaseDialog's posted dismissal,
     * without reporting any result.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        super.dismiss();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (DialogPushAgreeBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_push_agree, null, false);
        FontUtil.applyFont(FontConfig.DEFAULT, binding.d);
        setContentView(binding.d);
        binding.closeButton.setOnClickListener(new SelectClickListener(this, 0));
        binding.resultOneButton.setOnClickListener(new SelectClickListener(this, 1));
        binding.resultZeroButton.setOnClickListener(new SelectClickListener(this, 2));
    }
}
