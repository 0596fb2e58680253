/*
 * Binds a single RecyclerView through RecyclerBindingBase and tracks one dirty flag: g sets it to
 * 1 and calls l, f returns true while it is nonzero, c sets it back to 0, and j ignores every
 * index.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerBinding extends RecyclerBindingBase
{
    // View ids of the layout mapped to their binding indexes.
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
            // No view is updated here; c only clears the flag.
            dirtyFlags = 0L;
        }
    }
    
    static {
        viewIdMap = new SparseIntArray();
        // The only mapped view id, at index 1.
        viewIdMap.put(2131363025, 1);
    }
    
    public RecyclerBinding(final Object component, final View root, final RecyclerView recycler) {
        super(component, root, recycler);
    }
}
