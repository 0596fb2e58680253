/*
 * Binds the main screen fragment, which holds a web view inside a constraint layout frame. Its
 * flag handling matches the other bindings without expressions: g() sets it to 1, f() tests it and
 * c() clears it, each under the object's lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import androidx.constraintlayout.widget.ConstraintLayout;


/** Binding of fragment_main_webview; no bound expressions. */
public final class FragmentMainWebviewBinding extends androidx.databinding.e_2 {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public long dirtyFlags;
    public final ConstraintLayout frame;
    public final WebView webView;

    public FragmentMainWebviewBinding(Object component, View root, ConstraintLayout frame, WebView webView) {
        super(root, 0, component);
        this.frame = frame;
        this.webView = webView;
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

    /**
     * Raises the flag inside the lock and makes the l() call only after leaving it.
     */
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
