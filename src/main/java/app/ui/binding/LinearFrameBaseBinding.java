/*
 * Base for bindings made of a LinearLayout container, a FrameLayout and two text views, each held
 * in a final field. The constructor assigns them once and passes 0 as the second superclass
 * argument.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class LinearFrameBaseBinding extends androidx.databinding.e_2 {
    public final LinearLayout container;
    public final FrameLayout frame;
    public final TextView titleView;
    public final TextView bodyView;
    /**
     * Views are stored exactly as passed; nothing here checks them for null.
     */
    public LinearFrameBaseBinding(Object _bindingComponent, View _root, LinearLayout container, FrameLayout frame, TextView titleView, TextView bodyView) {
        super(_root, 0, _bindingComponent);
        this.container = container;
        this.frame = frame;
        this.titleView = titleView;
        this.bodyView = bodyView;
    }

}
