/*
 * Holds a pending-update flag for a single-FrameLayout binding. The flag lives in one long field
 * accessed under the instance lock: g() sets it and calls l(), c() clears it, f() tests it, and
 * j() ignores every change.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public final class FrameMenuBinding extends FrameBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    static {
        // Five fixed keys, each mapped to a distinct index from 1 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363168, 1);
        sViewsWithIds.put(2131362830, 2);
        sViewsWithIds.put(2131363174, 3);
        sViewsWithIds.put(2131362833, 4);
        sViewsWithIds.put(2131363160, 5);
    }

    public FrameMenuBinding(Object bindingComponent, View root, FrameLayout frame) {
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
            // Assignment discards earlier bits, so the field reads exactly 1 afterwards; l() runs
            // outside the lock.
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
