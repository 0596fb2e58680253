package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** Holds the views of the included white title bar (include_common_title_white): back button and title. */
public abstract class PageViewModel extends androidx.databinding.e_2 {
    public final Button backButton;
    public final TextView titleText;

    public PageViewModel(Object component, View root, Button backButton, TextView titleText) {
        super(root, 0, component);
        this.backButton = backButton;
        this.titleText = titleText;
    }
}
