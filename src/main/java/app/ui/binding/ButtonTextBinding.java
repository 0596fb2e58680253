/*
 * Keeps a single pending-update bit field for a binding over a button and seven text views,
 * guarded by the instance lock. g() sets the field and then calls l(), c() clears it, and f()
 * reports whether any bit is still set. Changes reported through j() never touch the field.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

public final class ButtonTextBinding extends TextButtonBaseBinding {
    /**
     * Filled once at class load with ten entries, where each fixed key maps to a distinct index
     * from 1 to 10.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363220, 1);
        sViewsWithIds.put(2131363210, 2);
        sViewsWithIds.put(2131363212, 3);
        sViewsWithIds.put(2131363211, 4);
        sViewsWithIds.put(2131363217, 5);
        sViewsWithIds.put(2131363216, 6);
        sViewsWithIds.put(2131363208, 7);
        sViewsWithIds.put(2131363213, 8);
        sViewsWithIds.put(2131361950, 9);
        sViewsWithIds.put(2131363209, 10);
    }

    public ButtonTextBinding(Object bindingComponent, View root, AppCompatButton ViewBox, AppCompatTextView Favorites, AppCompatTextView Comments, AppCompatTextView Stars, AppCompatTextView End, AppCompatTextView Middle, AppCompatTextView Old, AppCompatTextView Small) {
        super(bindingComponent, root, ViewBox, Favorites, Comments, Stars, End, Middle, Old, Small);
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
            // Assigns rather than ORs, so bits set earlier are replaced by bit 0 alone; the lock
            // is released before l() runs.
            mDirtyFlags = 0x1L;
        }
        l();
    }

    @Override
    public final boolean f() {
        synchronized(this) {
            // Any nonzero value counts, so after g() this returns true until c() resets the field
            // to 0.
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
