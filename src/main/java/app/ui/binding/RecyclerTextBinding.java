/*
 * Binds a RecyclerViewEx list and a text view through RecyclerTextBindingBase with a single dirty
 * flag: g sets it to 1 and calls l, f reports a nonzero flag, c clears it to 0, and j returns
 * false for every index.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import common.ui.list.RecyclerViewEx;

public final class RecyclerTextBinding extends RecyclerTextBindingBase
{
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
        // Three view ids map to indexes 1 through 3, set once when the class loads.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131363036, 1);
        viewIdMap.put(2131362741, 2);
        viewIdMap.put(2131363173, 3);
    }
    
    public RecyclerTextBinding(Object component, View root, RecyclerViewEx list, TextView empty) {
        super(component, root, list, empty);
    }
}
