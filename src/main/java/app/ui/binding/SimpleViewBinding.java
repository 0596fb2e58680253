/*
 * Keeps a pending-update flag for a binding that holds no view fields of its own. g() sets bit 0
 * and calls l(), c() clears it, f() reports it, and j() always returns false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

public final class SimpleViewBinding extends ViewBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    static {
        sViewsWithIds = new SparseIntArray();
        // Two fixed keys, mapped to indices 1 and 2.
        sViewsWithIds.put(2131363163, 1);
        sViewsWithIds.put(2131362782, 2);
    }

    /**
     * Unlike the other bindings, this forwards the caller's field count instead of a fixed 0.
     */
    public SimpleViewBinding(View root, int localFieldCount, Object bindingComponent) {
        super(root, localFieldCount, bindingComponent);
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
            // Overwrites the field with 1 and then runs l() outside the lock.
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
