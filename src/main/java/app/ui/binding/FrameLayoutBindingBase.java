/*
 * Holds a frame layout and five text views as public final fields, assigned in constructor order
 * and passed with 0 as the second super argument; it adds no behaviour beyond storing them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.e_2;

public abstract class FrameLayoutBindingBase extends e_2
{
    public final FrameLayout frame;
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final TextView label4;
    public final TextView label5;
    
    public FrameLayoutBindingBase(Object component, View root
            , FrameLayout frame, TextView label1, TextView label2, TextView label3, TextView label4, TextView label5)
    {
        super(root, 0, component);
        // Parameter order alone decides which view ends up in which labelN field.
        this.frame = frame;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
        this.label5 = label5;
    }
}
