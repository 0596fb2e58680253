/*
 * Holds a PageViewModel title bar, three relative layouts and two text views as public final
 * fields set once in the constructor. It passes 1 as the second super argument, as
 * SwipeListBindingBase does for its own PageViewModel titleBar.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.e_2;

public abstract class RelativeBindingBase extends e_2
{
    public final PageViewModel titleBar;
    public final RelativeLayout layout1;
    public final RelativeLayout layout2;
    public final RelativeLayout layout3;
    public final TextView text1;
    public  final TextView text2;
    
    public RelativeBindingBase(Object component, View root, PageViewModel titleBar
            , RelativeLayout panel1
            , RelativeLayout panel2
            , RelativeLayout panel3
            , TextView text1
            , TextView text2
    )
    {
        super(root, 1, component);
        this.titleBar = titleBar;
        // The parameters panel1 to panel3 are stored in layout1 to layout3.
        this.layout1 = panel1;
        this.layout2 = panel2;
        this.layout3 = panel3;
        this.text1 = text1;
        this.text2 = text2;
    }
    
    
}
