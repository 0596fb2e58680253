/*
 * Binds two lists, a refresh layout, two texts and an included status bar typed LoadResult, and
 * tracks its dirty flag together with that status bar. j passes index 0 to a handler that sets bit
 * 0x1 for fieldId 0 and returns false for any other fieldId. g sets the flag to 4, calls g on the
 * status bar, then calls l. f is true if the flag is nonzero or the status bar's f is true, and c
 * clears the flag and calls d on the status bar.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.ui.list.RecyclerViewEx;

import layout.IncludedLayouts;

public final class SwipeListStatusBinding extends SwipeListTitleBindingBase
{
    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdMap;
    
    public long dirtyFlags;
    
    @Override public final boolean j(int index, int fieldId, Object object)
    {
        switch (index) {
        case 0:
            return j((LoadResult) object, fieldId);
        }
        return false;
    }
    
    private boolean j(LoadResult obj, int fieldId)
    {
        switch (fieldId) {
        case 0:
            synchronized (this) {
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
        // The status bar's g runs before l, the same order NestedScrollBinding uses.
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
        statusBar.d();
    }
    
    static {
        // The count 11 gives slots 0 through 10: the include takes 2, and the mapped ids take 3
        // through 10.
        includedLayouts = new IncludedLayouts(11);
        // The included status bar layout is bound at index 2.
        includedLayouts.setIncludes(
        new String[] {"include_common_statusbar_white"}
        , new int[] {2}
        , new int[] {2131558650}
        );
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131363060, 3);
        viewIdMap.put(2131362929, 4);
        viewIdMap.put(2131362840, 5);
        viewIdMap.put(2131363185, 6);
        viewIdMap.put(2131362818, 7);
        viewIdMap.put(2131362844, 8);
        viewIdMap.put(2131363194, 9);
        viewIdMap.put(2131362820, 10);
    }
    
    public SwipeListStatusBinding(final Object component, final View root, final RecyclerViewEx list, final RecyclerViewEx secondList,
     final LoadResult statusBar, final SwipeRefreshLayout refreshLayout, final TextView titleText, final TextView subtitleText) {
        super(component, root, list, secondList, statusBar, refreshLayout, titleText, subtitleText);
    }
}
