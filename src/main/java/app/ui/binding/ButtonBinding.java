/*
 * Binds a layout holding a button, a frame, a constraint group and a title text, and adds only
 * dirty-flag bookkeeping on top of ButtonBindingBase. g sets the flag to 1 and calls l, f returns
 * true while the flag is nonzero, and c clears it without touching any view. j returns false for
 * any index, so no call to j marks this binding dirty.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ButtonBinding extends ButtonBindingBase
{
    /**
     * Maps four view ids to binding indexes 1 through 4, filled once when the class loads.
     */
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
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131362920, 1);
        viewIdMap.put(2131362722, 2);
        viewIdMap.put(2131361949, 3);
        viewIdMap.put(2131363207, 4);
    }
    
    public ButtonBinding(final Object component, final View root, final AppCompatButton button,
            final FrameLayout frame, final ConstraintLayout btgroup, final AppCompatTextView title) {
        super(component, root, button, frame, btgroup, title);
    }
}
