/*
 * Base for bindings that expose one FrameLayout through a final field; it always passes 0 as the
 * second superclass argument.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

public abstract class FrameBaseBinding extends androidx.databinding.e_2 {
    public final FrameLayout frame;
    public FrameBaseBinding(Object _bindingComponent, View _root, FrameLayout frame) {
        super(_root, 0, _bindingComponent);
        this.frame = frame;
    }

}
