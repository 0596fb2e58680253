/*
 * Shows a view model's title in a text view. c takes and clears the flags under the lock. When any
 * of bits 0x1, 0x2 or 0x4 is set, it reads the title StateFlow from viewModel, passes it to
 * androidx.databinding.h_2.b with index 0, and sets the flow's current value as the text. j reacts
 * to index 0, which carries that StateFlow, by setting bit 0x1 for fieldId 0, and g sets the flag
 * to 4 before calling l.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.rendania.rendania.ui.viewer.ViewerViewModel;

import text.TextBindingAdapter;

public final class ViewerBinding2 extends ViewerBindingBase {
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;
    
    @Override public final void c()
    {
        long bindingDirtyFlags;
        kotlinx.coroutines.flow.StateFlow flow;
        synchronized (this) {
            bindingDirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ViewerViewModel model = this.viewModel;
        String str = null;
        if ((bindingDirtyFlags & 7L) != 0) {
            // A null viewModel leaves flow null; the call below still receives it, and the text is
            // then set to null.
            if (model != null) {
                flow = model.title;
            }
            else flow = null;
            androidx.databinding.h_2.b(this, 0, flow);
            if (flow != null) {
                // The value is cast to String, so a StateFlow holding another type throws
                // ClassCastException here.
                String value = (String) flow.getValue();
                str = value;
            }
        }
        if ((bindingDirtyFlags & 7L) != 0) {
            TextBindingAdapter.setText(this.titleText, str);
        }
    }
    
    @Override public final boolean f()
    {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override public final void g()
    {
        synchronized (this) {
            // Example: 4 & 7 is 4, so the next c reads the title even if no StateFlow change has
            // been seen.
            this.dirtyFlags = 4;
        }
        super.l();
    }
    
    @Override public final boolean j(int index, int fieldId, Object object)
    {
        switch (index) {
            case 0:
                return j((kotlinx.coroutines.flow.StateFlow) object, fieldId);
        }
        return false;
    }
    
    private boolean j(kotlinx.coroutines.flow.StateFlow flow, int fieldId)
    {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.dirtyFlags |= 0x1;
                }
                return true;
        }
        return false;
    }
    
    static {
        sViewsWithIds = new SparseIntArray();
        // Only two view ids are mapped, to indexes 2 and 3.
        ViewerBinding2.sViewsWithIds.put(2131363142, 2);
        ViewerBinding2.sViewsWithIds.put(2131362920, 3);
    }
    
    public ViewerBinding2(final Object component, final View root,
    final AppCompatTextView titleText, final Toolbar toolbar) {
        super(component, root, titleText, toolbar);
    }
}
