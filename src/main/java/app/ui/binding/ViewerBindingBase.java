/*
 * Holds a Toolbar and a title text as final fields, plus a mutable viewModel that ViewerBinding2's
 * c reads each time it runs. It passes 1 as the second super argument, and NONE is set to 0.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.e_2;

import com.rendania.rendania.ui.viewer.ViewerViewModel;

public abstract class ViewerBindingBase extends e_2 {
    public static final int NONE;
    public final Toolbar toolbar;
    public final AppCompatTextView titleText;
    public ViewerViewModel viewModel;
    
    static {
        NONE = 0;
    }
    
    public ViewerBindingBase(Object component, View root, AppCompatTextView titleText, Toolbar toolbar) {
        super(root, 1, component);
        this.titleText = titleText;
        this.toolbar = toolbar;
    }
}
