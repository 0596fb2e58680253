package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;


/** Binding of dialog_push_agree; no bound expressions. */
public final class DialogPushAgreeBinding extends androidx.databinding.e_2 {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;
    public final AppCompatTextView agreeButton;
    public final AppCompatTextView cancelButton;
    public final LinearLayout container;

    public DialogPushAgreeBinding(Object component, View root, AppCompatTextView agreeButton, AppCompatTextView cancelButton, LinearLayout container) {
        super(root, 0, component);
        this.agreeButton = agreeButton;
        this.cancelButton = cancelButton;
        this.container = container;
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

    @Override public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
