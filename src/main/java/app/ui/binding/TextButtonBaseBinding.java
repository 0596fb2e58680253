package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the inspection notice layout: its close button and texts.
 */
public abstract class TextButtonBaseBinding extends ViewDataBinding {
    public final AppCompatButton closeButton;
    public final AppCompatTextView contentText;
    public final AppCompatTextView footerText;
    public final AppCompatTextView hideTodayButton;
    public final AppCompatTextView inspectionPeriodText;
    public final AppCompatTextView inspectionReasonLabel;
    public final AppCompatTextView inspectionReasonText;
    public final AppCompatTextView titleText;

    public TextButtonBaseBinding(Object bindingComponent, View root, AppCompatButton closeButton,
            AppCompatTextView contentText, AppCompatTextView footerText, AppCompatTextView hideTodayButton,
            AppCompatTextView inspectionPeriodText, AppCompatTextView inspectionReasonLabel,
            AppCompatTextView inspectionReasonText, AppCompatTextView titleText) {
        super(bindingComponent, root, 0);
        this.closeButton = closeButton;
        this.contentText = contentText;
        this.footerText = footerText;
        this.hideTodayButton = hideTodayButton;
        this.inspectionPeriodText = inspectionPeriodText;
        this.inspectionReasonLabel = inspectionReasonLabel;
        this.inspectionReasonText = inspectionReasonText;
        this.titleText = titleText;
    }
}
