/*
 * Binds a frame and five text views through FrameLayoutBindingBase and keeps one dirty flag: g
 * sets it to 1 and calls l, f returns true while it is nonzero, c resets it to 0, and j returns
 * false for any index.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class FrameLayoutBinding extends FrameLayoutBindingBase
{
    public static final SparseIntArray viewIdMap;
    
    public long dirtyFlags;
    
    @Override public final boolean j(int index, int fieldId, Object object)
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
            dirtyFlags = 0;
        }
    }
    
    static {
        // Six view ids map to indexes 1 through 6; the map is filled once when the class loads and
        // the shown code never changes it afterwards.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131363158, 1);
        viewIdMap.put(2131363167, 2);
        viewIdMap.put(2131363203, 3);
        viewIdMap.put(2131362716, 4);
        viewIdMap.put(2131363171, 5);
        viewIdMap.put(2131363179, 6);
    }
    
    public FrameLayoutBinding(final Object component, final View root, final FrameLayout mFrame,
    final TextView t1, final TextView t2, final TextView t3, final TextView t4, final TextView t5
    ) {
        super(component, root, mFrame, t1, t2, t3, t4, t5);
    }
}
