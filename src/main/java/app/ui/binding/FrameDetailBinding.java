/*
 * Keeps a pending-update field for a binding that wraps a single FrameLayout. g() sets bit 0 under
 * the instance lock and then calls l(), c() resets the field to 0, and f() returns true while it
 * is nonzero. j() reports no change for any input.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public final class FrameDetailBinding extends FrameBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    static {
        // Seven fixed keys, each mapped to a distinct index from 1 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362718, 1);
        sViewsWithIds.put(2131362786, 2);
        sViewsWithIds.put(2131363190, 3);
        sViewsWithIds.put(2131363184, 4);
        sViewsWithIds.put(2131362784, 5);
        sViewsWithIds.put(2131362828, 6);
        sViewsWithIds.put(2131363160, 7);
    }

    public FrameDetailBinding(Object bindingComponent, View root, FrameLayout frame) {
        super(bindingComponent, root, frame);
    }
    @Override
    public final void c() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
    @Override
    public final void g() {
        synchronized(this) {
            // Overwrites rather than ORs, so the field is exactly 1 when l() is called, outside
            // the lock.
            mDirtyFlags = 0x1L;
        }
        l();
    }

    @Override
    public final boolean f() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object variable) {
        return false;
    }
}
