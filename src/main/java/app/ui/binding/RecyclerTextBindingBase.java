/*
 * Keeps a RecyclerViewEx and a TextView as public final fields, assigned once in the constructor
 * with 0 passed as the second super argument; NONE is fixed at 0.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.e_2;

import common.ui.list.RecyclerViewEx;

public abstract class RecyclerTextBindingBase extends e_2 {
    public static final int NONE;
    public final RecyclerViewEx list;
    public final TextView emptyText;
    
    static {
        NONE = 0;
    }
    
    public RecyclerTextBindingBase(Object component, View root, RecyclerViewEx list, TextView emptyText)
    {
        super(root, 0, component);
        this.list = list;
        this.emptyText = emptyText;
    }
}
