/*
 * Base for image-row bindings, holding an icon, a container and three text views in final fields.
 * The constructor sets each field once and always passes 0 as the second superclass argument.
 * Subclasses read the views through these fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ImageRowBaseBinding extends androidx.databinding.e_2 {
    public final ImageView icon;
    public final LinearLayout container;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView footerView;
    /**
     * Each view argument is stored as given, in the same order as the parameters.
     */
    public ImageRowBaseBinding(Object _bindingComponent, View _root, ImageView icon, LinearLayout container, TextView titleView, TextView subtitleView, TextView footerView) {
        super(_root, 0, _bindingComponent);
        this.icon = icon;
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }

}
