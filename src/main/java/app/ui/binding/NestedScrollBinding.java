/*
 * Binds a scrolling screen with two lists, a button, a refresh layout, several texts and an
 * included status bar, and keeps its dirty flag in step with that status bar. j routes index 0 to
 * a handler that casts the object to LoadResult and sets bit 0x1 when fieldId is 0. g sets the
 * flag to 4, calls g on the status bar, then calls l. f is true if the flag is nonzero or the
 * status bar's f is true, and c clears the flag and calls d on the status bar.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.ui.list.RecyclerViewEx;

import layout.IncludedLayouts;

public final class NestedScrollBinding extends NestedScrollBindingBase
{
    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdMap;
    
    public long dirtyFlags;
    
    @Override public final boolean j(int index, int fieldId, Object object)
    {
        switch (index) {
        case 0:
            // Any other index falls through to false; index 1 with any object, for example,
            // returns false without touching the flags.
            return j((LoadResult) object, fieldId);
        }
        return false;
    }
    
    private boolean j(LoadResult obj, int fieldId)
    {
        switch (fieldId) {
        case 0:
            synchronized (this) {
                // The OR keeps bits already set; after g stores 4, this call leaves the flag at 5.
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
    
    
    @Override public final void g()
    {
        synchronized (this) {
            dirtyFlags = 4;
        }
        // statusBar.g is called before l, so the included binding has run its own g by the time l
        // is reached.
        super.statusBar.g();
        super.l();
    }
    
    @Override public final boolean f()
    {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // Reached only when this flag is 0, so a status bar whose f returns true still makes this
        // f return true.
        if (statusBar.f()) {
            return true;
        }
        return false;
    }
    
    @Override public final void c()
    {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // The include's d runs after the flag is cleared; no view of this layout is updated here.
        statusBar.d();
    }
    
    static {
        // The value 17 is the number of binding slots. The include uses index 2 and the mapped ids
        // use indexes 3 through 16. Adding a view needs both a larger count and a new map entry.
        includedLayouts = new IncludedLayouts(17);
        // The included status bar layout is bound at index 2.
        includedLayouts.setIncludes(
        new String[] {"include_common_statusbar_white"}
        , new int[] {2}
        , new int[] {2131558650}
        );
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131363060, 3);
        viewIdMap.put(2131362929, 4);
        viewIdMap.put(2131363175, 5);
        viewIdMap.put(2131361948, 6);
        viewIdMap.put(2131362828, 7);
        viewIdMap.put(2131363201, 8);
        viewIdMap.put(2131362817, 9);
        viewIdMap.put(2131363202, 10);
        viewIdMap.put(2131363126, 11);
        viewIdMap.put(2131362824, 12);
        viewIdMap.put(2131362825, 13);
        viewIdMap.put(2131362819, 14);
        viewIdMap.put(com.rendania.rendania.R.id.consult_summary_text, 15);
        viewIdMap.put(com.rendania.rendania.R.id.consult_request_layout, 16);
    }
    
    public NestedScrollBinding(final Object component, final View root, final Button btMaterial, final RecyclerViewEx list,
            final RecyclerViewEx secondListView, final LoadResult statusBar, final LinearLayout leftLayout, final LinearLayout rightLayout,
            final NestedScrollView scrollView, final SwipeRefreshLayout refreshLayout, final TextView txStatusLeft, final TextView txStatusRight,
            final TextView textView, final TextView textView2, final TextView summaryText, final LinearLayout analysisLayout,
            final LinearLayout estimateRequestLayout) {
        super(component, root, btMaterial, list, secondListView, statusBar, leftLayout, rightLayout, scrollView, refreshLayout, txStatusLeft, txStatusRight, textView, textView2,
                summaryText, analysisLayout, estimateRequestLayout);
    }
}
