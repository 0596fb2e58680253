/*
 * Tracks a pending-update flag for a binding over a container, a frame and two text views. The
 * flag is one long field under the instance lock: g() sets bit 0 and calls l(), c() clears it, and
 * f() tests it. j() returns false for every change, so field changes never set the flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LinearFrameBinding extends LinearFrameBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    static {
        sViewsWithIds = new SparseIntArray();
        // Three fixed keys, each mapped to a distinct index from 1 to 3.
        sViewsWithIds.put(2131363203, 1);
        sViewsWithIds.put(2131362828, 2);
        sViewsWithIds.put(2131363160, 3);
    }

    public LinearFrameBinding(Object bindingComponent, View root, LinearLayout container, FrameLayout frame, TextView titleView, TextView bodyView) {
        super(bindingComponent, root, container, frame, titleView, bodyView);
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
            // Replaces any earlier bits with 1; l() is called only after the lock is released.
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
