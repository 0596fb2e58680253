/*
 * Stores one RecyclerView as a public final field and passes 0 as the second super argument; NONE
 * is a static constant set to 0.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.e_2;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBindingBase extends e_2
{
    public static final int NONE;
    public final RecyclerView recyclerView;
    
    static {
        NONE = 0;
    }
    
    public RecyclerBindingBase(Object component, View root, RecyclerView recyclerView)
    {
        super(root, 0, component);
        this.recyclerView = recyclerView;
    }
}
