/*
 * Binds the push result message dialog: a confirm button, a close layout, and subtitle, body and
 * title texts. It has no bound expressions, so the dirty flag is its only state.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;


/** Binding of dialog_push_result (MessageDialog); no bound expressions. */
public final class DialogPushResultBinding extends androidx.databinding.e_2 {
    /**
     * Left empty; nothing here adds entries.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Zero until g() runs; any nonzero value makes f() report pending work.
     */
    public long dirtyFlags;
    public final AppCompatTextView confirmButton;
    public final LinearLayout closeButton;
    public final TextView subtitleText;
    public final TextView bodyText;
    public final TextView titleText;

    public DialogPushResultBinding(Object component, View root, AppCompatTextView confirmButton, LinearLayout closeButton, TextView subtitleText, TextView bodyText, TextView titleText) {
        super(root, 0, component);
        this.confirmButton = confirmButton;
        this.closeButton = closeButton;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.titleText = titleText;
    }

    /**
     * Nothing is bound here, so the pass only clears the flag under the lock.
     */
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
     * Always false, since the layout observes no field.
     */
    @Override public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
