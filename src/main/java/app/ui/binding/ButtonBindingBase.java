/*
 * Holds the four views of the button layout as public final fields, set once by the constructor
 * and passed with 0 as the second super argument; it keeps no other state.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.e_2;

public abstract class ButtonBindingBase extends e_2
{
    public final AppCompatButton button;
    public final FrameLayout channelTalkView;
    public final ConstraintLayout container;
    public final AppCompatTextView badge;
    
    
    
    public ButtonBindingBase(final Object component, View root, AppCompatButton button, FrameLayout frame
            , ConstraintLayout layout, AppCompatTextView textView)
    {
        super(root, 0, component);
        this.button = button;
        // The stored names differ from ButtonBinding's parameters: its frame lands here, its
        // btgroup in container and its title in badge.
        this.channelTalkView = frame;
        this.container = layout;
        this.badge = textView;
    }
}
