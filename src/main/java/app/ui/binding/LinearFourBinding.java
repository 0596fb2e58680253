/*
 * Binds four linear layouts and three text views through ContractDetailBinding, adding a dirty
 * flag that g sets to 1 before calling l, f tests for nonzero, and c resets to 0. j returns false
 * for every index, so no call to j marks this binding dirty.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LinearFourBinding extends ContractDetailBinding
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
            // Assigning 1 replaces any earlier flag value instead of combining with it.
            dirtyFlags = 1;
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
        // Eight view ids map to indexes 1 through 8, filled once when the class loads.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131363036, 1);
        viewIdMap.put(2131363168, 2);
        viewIdMap.put(2131362830, 3);
        viewIdMap.put(2131363162, 4);
        viewIdMap.put(2131362827, 5);
        viewIdMap.put(2131362835, 6);
        viewIdMap.put(2131363180, 7);
        viewIdMap.put(2131362836, 8);
    }
    
    public LinearFourBinding(final Object component, final View root, final LinearLayout linearLayout, final LinearLayout linearLayout2,
            final LinearLayout linearLayout3, final LinearLayout linearLayout4, final TextView textView, final TextView textView2, final TextView textView3) {
        super(component, root, linearLayout, linearLayout2, linearLayout3, linearLayout4, textView, textView2, textView3);
    }
}
