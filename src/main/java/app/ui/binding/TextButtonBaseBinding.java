/*
 * Keeps the notice dialog's views, set once by the constructor. These are a close button, a
 * hide-for-today text, and text views for the title, content, inspection period, inspection reason
 * label and text, and footer. It is abstract, so a subclass does the binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

/** Holds the views of the notice dialog: a close button and seven text views. */
public abstract class TextButtonBaseBinding extends androidx.databinding.e_2 {
    public final AppCompatButton closeButton;
    public final AppCompatTextView hideTodayButton;
    public final AppCompatTextView titleText;
    public final AppCompatTextView contentText;
    public final AppCompatTextView inspectionPeriodText;
    public final AppCompatTextView inspectionReasonLabel;
    public final AppCompatTextView inspectionReasonText;
    public final AppCompatTextView footerText;

    /**
     * The parameters run in name order, not field order: the second is contentText and the third
     * footerText. A caller passing views in field order would put them in the wrong fields.
     */
    public TextButtonBaseBinding(Object component, View root, AppCompatButton closeButton, AppCompatTextView contentText,
            AppCompatTextView footerText, AppCompatTextView hideTodayButton, AppCompatTextView inspectionPeriodText,
            AppCompatTextView inspectionReasonLabel, AppCompatTextView inspectionReasonText, AppCompatTextView titleText) {
        super(root, 0, component);
        this.closeButton = closeButton;
        this.hideTodayButton = hideTodayButton;
        this.titleText = titleText;
        this.contentText = contentText;
        this.inspectionPeriodText = inspectionPeriodText;
        this.inspectionReasonLabel = inspectionReasonLabel;
        this.inspectionReasonText = inspectionReasonText;
        this.footerText = footerText;
    }
}
