/*
 * Keeps a pending-update flag for a single-FrameLayout binding, using one long field under the
 * instance lock. g() raises it before calling l(), c() clears it, f() tests for nonzero, and j()
 * always reports no change.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public final class FrameMessageBinding extends FrameBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    static {
        // Three fixed keys, each mapped to a distinct index from 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363203, 1);
        sViewsWithIds.put(2131362781, 2);
        sViewsWithIds.put(2131363160, 3);
    }

    public FrameMessageBinding(Object bindingComponent, View root, FrameLayout frame) {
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
            // Overwrites the field with 1 regardless of earlier bits, then calls l() after the
            // lock is released.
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
