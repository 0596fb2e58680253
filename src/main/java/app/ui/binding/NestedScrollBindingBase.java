/*
 * Holds every view of the scrolling screen, including the included status bar typed as LoadResult,
 * as public final fields set once by the constructor. It passes 1 as the second super argument,
 * and NestedScrollBinding's j acts only on index 0, which it casts to LoadResult.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.e_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.ui.list.RecyclerViewEx;

public abstract class NestedScrollBindingBase extends e_2 {
    public final Button button;
    public final RecyclerViewEx list;
    public final RecyclerViewEx secondList;
    public final LoadResult statusBar;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    public final NestedScrollView scrollView;
    public final SwipeRefreshLayout refreshLayout;
    /**
     * NestedScrollBinding passes its txStatusLeft, txStatusRight, textView and textView2 into
     * titleText, subtitleText, bodyText and emptyText in that order, so these names do not follow
     * the callers'.
     */
    public final TextView titleText;
    public final TextView subtitleText;
    public  final TextView bodyText;
    public final TextView emptyText;
    public final TextView summaryText;
    public final LinearLayout analysisLayout;
    public final LinearLayout estimateRequestLayout;
    
    public NestedScrollBindingBase(Object component, View root
            , Button button, RecyclerViewEx list, RecyclerViewEx secondList
            , LoadResult statusBar, LinearLayout left, LinearLayout right
            , NestedScrollView scrollView, SwipeRefreshLayout refreshLayout
            , TextView titleText, TextView subtitleText, TextView bodyText, TextView emptyText
            , TextView summaryText, LinearLayout analysisLayout, LinearLayout estimateRequestLayout)
    {
        super(root, 1, component);
        
        this.button = button;
        this.list = list;
        this.secondList = secondList;
        // statusBar is the object that NestedScrollBinding's f, g and c call into alongside their
        // own flag.
        this.statusBar = statusBar;
        this.leftLayout = left;
        this.rightLayout = right;
        this.scrollView = scrollView;
        this.refreshLayout = refreshLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.emptyText = emptyText;
        this.summaryText = summaryText;
        this.analysisLayout = analysisLayout;
        this.estimateRequestLayout = estimateRequestLayout;
    }
}
