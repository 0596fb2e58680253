/*
 * Binds the white title bar include, whose back button and title text are held by PageViewModel.
 * The overrides only track one dirty flag under the object's lock, set to 1 by g() and cleared by
 * c().
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


/** Binding of include_common_title_white; no bound expressions. */
public final class IncludeCommonTitleWhiteBinding extends PageViewModel {
    /**
     * Empty; nothing here fills it.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags;

    public IncludeCommonTitleWhiteBinding(Object component, View root, Button backButton, TextView titleText) {
        super(component, root, backButton, titleText);
    }

    @Override public final void c() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    /**
     * True from g() until the next c().
     */
    @Override public final boolean f() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override public final void g() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        l();
    }

    @Override public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
