/*
 * Keeps a pending-update field for an image-row binding built on ImageRowBaseBinding, guarded by
 * the instance lock. g() stores bit 1 and then calls l(), c() resets the field to 0, and f()
 * returns true for any nonzero value. j() never reports a change, so only g() and c() move the
 * field.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ImageRowBinding extends ImageRowBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    static {
        // Six fixed keys, each mapped to a distinct index from 1 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362773, 1);
        sViewsWithIds.put(2131363203, 2);
        sViewsWithIds.put(2131363164, 3);
        sViewsWithIds.put(2131362828, 4);
        sViewsWithIds.put(2131363159, 5);
        sViewsWithIds.put(2131363167, 6);
    }

    public ImageRowBinding(Object bindingComponent, View root, ImageView icon, LinearLayout container, TextView titleView, TextView subtitleView, TextView footerView) {
        super(bindingComponent, root, icon, container, titleView, subtitleView, footerView);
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
            // Uses 0x2 (bit 1) instead of bit 0 and overwrites earlier bits; since f() only
            // compares against 0, it still reads as pending.
            mDirtyFlags = 0x2L;
        }
        l();
    }

    @Override
    public final boolean f() {
        // Reading under the same lock as c() and g() means a concurrent write is seen either fully
        // before or fully after this check.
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
