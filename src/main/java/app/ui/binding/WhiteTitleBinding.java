/*
 * Binds a header layout that contains an included title binding, and keeps both of their
 * pending-update states in step. g() sets bit 2 locally, forwards to titleBar.g() and then calls
 * l(). f() is true if either this binding or titleBar reports a change. c() clears the local field
 * and then calls titleBar.d(). Changes to local field 0 of type PageViewModel set bit 0 through
 * j().
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import layout.IncludedLayouts;

public final class WhiteTitleBinding extends app.ui.binding.RelativeBindingBase {
    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    static {
        // One include entry is registered at index 2; the name and the constant in the two int
        // arrays line up by position.
        sIncludes = new IncludedLayouts(11);
        sIncludes.setIncludes(
            new String[] {"include_common_title_white"},
            new int[] {2}, new int[] {2131558651});
        // Keys map to indices 3 to 10; index 2 is already taken by the include above.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363161, 3);
        sViewsWithIds.put(2131363015, 4);
        sViewsWithIds.put(2131363181, 5);
        sViewsWithIds.put(2131363182, 6);
        sViewsWithIds.put(2131363013, 7);
        sViewsWithIds.put(2131363176, 8);
        sViewsWithIds.put(2131363018, 9);
        sViewsWithIds.put(2131363199, 10);
    }

    public WhiteTitleBinding(Object bindingComponent, View root, PageViewModel pageViewModel, RelativeLayout headerLayout, RelativeLayout boxBorderLeft, RelativeLayout boxBorderRight, TextView boxContentBottom, TextView boxContentTop) {
        super(bindingComponent, root, pageViewModel, headerLayout, boxBorderLeft, boxBorderRight, boxContentBottom, boxContentTop);
    }
    @Override
    public final void c() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
        // The local field is cleared first, then titleBar.d() is called after the lock is
        // released.
        titleBar.d();
    }
    @Override
    public final void g() {
        synchronized(this) {
            // Bit 2 is stored, replacing bits 0 and 1, before the included binding is marked too.
            mDirtyFlags = 0x4L;
        }
        titleBar.g();
        l();
    }

    @Override
    public final boolean f() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The local field is checked first, so titleBar.f() is called only when the local field is
        // 0.
        if (titleBar.f()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean j(int localFieldId, int fieldId, Object variable) {
        // Only local field 0 is handled; any other id returns false without touching the flags.
        switch (localFieldId) {
            case 0 :
                return onChangePageViewModelModel((PageViewModel) variable, fieldId);
        }
        return false;
    }
    // Marks the included title binding as changed when any of its fields changes.
    private boolean onChangePageViewModelModel(PageViewModel PageViewModelModel, int fieldId) {
        // Only fieldId 0 ORs in bit 0 and returns true; for example, after g() the field 0x4
        // becomes 0x5. Any other fieldId leaves the flags unchanged and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
