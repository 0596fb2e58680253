/*
 * Binds the white status bar include, whose back button and address text are held by LoadResult.
 * It adds only a dirty flag, which g() sets to 1, f() tests and c() clears, each under the
 * object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


/** Binding of include_common_statusbar_white; no bound expressions. */
public final class IncludeCommonStatusbarWhiteBinding extends LoadResult {
    public static final SparseIntArray viewIds = new SparseIntArray();
    public long dirtyFlags;

    public IncludeCommonStatusbarWhiteBinding(Object component, View root, Button backButton, TextView addressText) {
        super(component, root, backButton, addressText);
    }

    @Override public final void c() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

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

    /**
     * There is no bound field, so nothing is reported as changed.
     */
    @Override public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
