/*
 * Tracks whether an update is pending for a detail binding with an image, a container and six text
 * views. The state is one long field read and written under the instance lock. g() sets bit 1
 * before calling l(), c() clears the field, and f() reports a nonzero field; j() ignores every
 * change.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class DetailBinding extends DetailBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    static {
        // Eleven fixed keys, each mapped to a distinct index from 1 to 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362773, 1);
        sViewsWithIds.put(2131363203, 2);
        sViewsWithIds.put(2131362841, 3);
        sViewsWithIds.put(2131363197, 4);
        sViewsWithIds.put(2131363204, 5);
        sViewsWithIds.put(2131363198, 6);
        sViewsWithIds.put(2131363205, 7);
        sViewsWithIds.put(2131362832, 8);
        sViewsWithIds.put(2131363177, 9);
        sViewsWithIds.put(2131362829, 10);
        sViewsWithIds.put(2131363166, 11);
    }

    public DetailBinding(Object bindingComponent, View root, ImageView ItemImage, LinearLayout container, TextView ItemTitle, TextView SubTitle, TextView Footer, TextView Caption, TextView Note, TextView ItemPrice) {
        super(bindingComponent, root, ItemImage, container, ItemTitle, SubTitle, Footer, Caption, Note, ItemPrice);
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
            // Sets 0x2 (bit 1) rather than bit 0 and overwrites any earlier bits; f() still
            // reports true because it only tests for nonzero.
            mDirtyFlags = 0x2L;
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
