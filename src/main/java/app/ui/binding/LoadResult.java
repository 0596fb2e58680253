package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** Holds the views of the included white status bar (include_common_statusbar_white): back button and address. */
public abstract class LoadResult extends androidx.databinding.e_2 {
    public final Button backButton;
    public final TextView addressText;

    public LoadResult(Object component, View root, Button backButton, TextView addressText) {
        super(root, 0, component);
        this.backButton = backButton;
        this.addressText = addressText;
    }
}
