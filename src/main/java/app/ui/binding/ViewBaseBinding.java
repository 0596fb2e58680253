/*
 * Base binding that adds no fields and forwards its three constructor arguments to the superclass
 * unchanged.
 */
package app.ui.binding;

import android.view.View;

public abstract class ViewBaseBinding extends androidx.databinding.e_2 {
    public ViewBaseBinding(View _root, int _localFieldCount, Object _bindingComponent) {
        super(_root, _localFieldCount, _bindingComponent);
    }

}
