/*
 * Stores two lists, a LoadResult status bar, a refresh layout and two text views as public final
 * fields set once in the constructor. It passes 1 as the second super argument;
 * SwipeListStatusBinding, which extends it, handles index 0 in j as a LoadResult and calls f, g
 * and d on statusBar.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.e_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.ui.list.RecyclerViewEx;

public abstract class SwipeListTitleBindingBase extends e_2 {
    public final RecyclerViewEx list;
    public final RecyclerViewEx secondList;
    public final LoadResult statusBar;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    
    
    public SwipeListTitleBindingBase(Object component, View root
            , RecyclerViewEx list, RecyclerViewEx secondList
            , LoadResult statusBar, SwipeRefreshLayout refreshLayout, TextView titleText, TextView subtitleText)
    {
        super(root, 1, component);
        
        this.list = list;
        this.secondList = secondList;
        this.statusBar = statusBar;
        this.refreshLayout = refreshLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
    
}
