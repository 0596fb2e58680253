/*
 * Binds the photo viewer's detail page, which is a single ViewPager2. The constructor reads the
 * pager and the root from the array e_2.i returns, clears both tags and ends with g(), so the flag
 * is 1 when construction finishes.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.e_2;
import androidx.viewpager2.widget.ViewPager2;

/** Binding of photo_detail_fragment: the pager of the photo viewer's detail page; no bound expressions. */
public final class PhotoDetailFragmentBinding extends e_2 {
    public final ViewPager2 viewPager;
    public long dirtyFlags;

    public PhotoDetailFragmentBinding(View root) {
        this(root, e_2.i(root, 2, null, null));
    }

    private PhotoDetailFragmentBinding(View root, Object[] bindings) {
        super(root, 0, null);
        this.viewPager = (ViewPager2) bindings[1];
        // All bits set here are overwritten by g() at the end of the constructor.
        this.dirtyFlags = -1L;
        this.viewPager.setTag(null);
        ((View) bindings[0]).setTag(null);
        n(root);
        g();
    }

    @Override public final void c() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override public final boolean f() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override public final void g() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        l();
    }

    @Override public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
