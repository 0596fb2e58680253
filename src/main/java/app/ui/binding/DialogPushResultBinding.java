package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;


/** Binding of dialog_push_result; no bound expressions. */
public final class DialogPushResultBinding extends androidx.databinding.e_2 {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;
    public final AppCompatTextView okButton;
    public final LinearLayout container;
    public final TextView titleText;
    public final TextView dateText;
    public final TextView messageText;

    public DialogPushResultBinding(Object component, View root, AppCompatTextView okButton, LinearLayout container, TextView titleText, TextView dateText, TextView messageText) {
        super(root, 0, component);
        this.okButton = okButton;
        this.container = container;
        this.titleText = titleText;
        this.dateText = dateText;
        this.messageText = messageText;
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
