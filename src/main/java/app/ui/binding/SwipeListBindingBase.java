/*
 * Stores the PageViewModel title bar, the list and the refresh layout as public final fields and
 * passes 1 as the second super argument. SwipeListBinding's j handles index 0 by casting it to
 * PageViewModel, the type of titleBar.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.e_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.ui.list.RecyclerViewEx;

public abstract class SwipeListBindingBase extends e_2 {
    public final PageViewModel titleBar;
    public final RecyclerViewEx list;
    public final SwipeRefreshLayout refreshLayout;
    
    
    public SwipeListBindingBase(Object component, View root, PageViewModel titleBar, RecyclerViewEx list, SwipeRefreshLayout refreshLayout) {
        super(root, 1, component);
        
        this.titleBar = titleBar;
        this.list = list;
        this.refreshLayout = refreshLayout;
    }
    
}
