/*
 * Adds dirty-flag handling to ViewBaseBinding: g sets the flag to 1 and calls l, f reports a
 * nonzero flag, c clears it, and j returns false because no observed value is handled.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

public final class GridBinding extends ViewBaseBinding {
    public static final SparseIntArray viewIdMap;
    
    public long dirtyFlags;
    
    @Override public final boolean j(int index, int fieldId, Object value)
    {
        return false;
    }
    
    @Override public final void g()
    {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        super.l();
    }
    
    @Override public final boolean f()
    {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }
    
    @Override public final void c()
    {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
    
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131362837, 1);
        viewIdMap.put(2131362834, 2);
        viewIdMap.put(2131363192, 3);
        viewIdMap.put(2131363193, 4);
    }
    
    /**
     * Unlike the other concrete bindings in this package, takes root, the field count and
     * component, and passes them straight to its base in that order.
     */
    public GridBinding(final View root, final int fieldCount, final Object component) {
        super(root, fieldCount, component);
    }
}
