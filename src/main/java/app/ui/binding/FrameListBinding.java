/*
 * Tracks a pending-update state for a single-FrameLayout binding using one long field under the
 * instance lock. g() marks it and calls l(), c() clears it, f() reads it, and j() always returns
 * false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public final class FrameListBinding extends FrameBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    static {
        // Four fixed keys, each mapped to a distinct index from 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362828, 1);
        sViewsWithIds.put(2131362969, 2);
        sViewsWithIds.put(2131362763, 3);
        sViewsWithIds.put(2131363172, 4);
    }

    public FrameListBinding(Object bindingComponent, View root, FrameLayout frame) {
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
            // Replaces any previous bits with 1, and then l() runs after the lock is released.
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
