/*
 * Binds the push consent dialog, whose three buttons are a close text, a text that yields result 1
 * and a layout that yields result 0. It has no bound expressions, so its overrides only keep one
 * dirty flag under the object's lock: g() raises it, f() reports it and c() drops it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;


/** Binding of dialog_push_agree (SelectDialog: close, result 1, result 0); no bound expressions. */
public final class DialogPushAgreeBinding extends androidx.databinding.e_2 {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;
    public final AppCompatTextView closeButton;
    public final AppCompatTextView resultOneButton;
    public final LinearLayout resultZeroButton;

    public DialogPushAgreeBinding(Object component, View root, AppCompatTextView closeButton, AppCompatTextView resultOneButton, LinearLayout resultZeroButton) {
        super(root, 0, component);
        this.closeButton = closeButton;
        this.resultOneButton = resultOneButton;
        this.resultZeroButton = resultZeroButton;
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
     * No observed field is tracked, so every change report is answered with false.
     */
    @Override public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
