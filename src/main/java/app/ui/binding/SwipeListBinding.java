/*
 * Binds a list and a refresh layout under an included title bar typed PageViewModel, and keeps its
 * own dirty flag in step with that title bar. j sends index 0 to a handler that sets bit 0x1 when
 * fieldId is 0. g sets the flag to 4, calls g on the title bar, then calls l. f also checks the
 * title bar's f when this flag is 0, and c clears the flag and calls d on the title bar.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import common.ui.list.RecyclerViewEx;

import layout.IncludedLayouts;

public final class SwipeListBinding extends SwipeListBindingBase
{
    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray viewIdMap;
    
    public long dirtyFlags;
    
    @Override public final boolean j(int index, int fieldId, Object object)
    {
        switch (index) {
        case 0:
            return j((PageViewModel) object, fieldId);
        }
        return false;
    }
    
    private boolean j(PageViewModel titleBar, int fieldId)
    {
        switch (fieldId) {
        case 0:
            synchronized (this) {
                // Example: after g sets 4, this OR gives 5, so f returns true until c resets it.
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
        super.titleBar.g();
        super.l();
    }
    
    @Override public final boolean f()
    {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (titleBar.f()) {
            return true;
        }
        return false;
    }
    
    @Override public final void c()
    {
        synchronized (this) {
            dirtyFlags = 0;
        }
        titleBar.d();
    }
    
    static {
        // The count 5 covers slots 0 through 4: the include uses 2, and the map below uses 3 and
        // 4.
        includedLayouts = new IncludedLayouts(5);
        // The included title bar layout is bound at index 2.
        includedLayouts.setIncludes(
        new String[] {"include_common_title_white"}
        , new int[] {2}
        , new int[] {2131558651}
        );
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131363060, 3);
        viewIdMap.put(2131362816, 4);
    }
    
    public SwipeListBinding(final Object component, final View root, final PageViewModel titleBar,
            final RecyclerViewEx list, final SwipeRefreshLayout refreshLayout) {
        super(component, root, titleBar, list, refreshLayout);
    }
}
