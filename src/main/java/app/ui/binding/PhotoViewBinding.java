/*
 * Shows a string URL in a PhotoView. setImageUrl stores the string, sets bit 0x1 and calls l; c
 * takes and clears the flags under the lock and passes the URL to ImageBindingAdapter.setImageUrl
 * when bit 0x1 or 0x2 is set. The constructors take their views from the array e_2.i returns for
 * root.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.e_2;

import common.ui.photoview.PhotoView;

import image.ImageBindingAdapter;

public final class PhotoViewBinding extends e_2
{
    public static final int NONE;
    public final PhotoView photoView;
    public long dirtyFlags;
    
    public String mImageUrl;

    @Override public final void c()
    {
        // A bit set after this copy stays in dirtyFlags for the next call.
        long flags = 0;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String imageUrl = this.mImageUrl;
        // Example: after the constructor's g the flags are 2, and 2 & 3 is 2, so the URL is
        // applied even while it is still null.
        if ((flags & 3L) != 0) {
            ImageBindingAdapter.setImageUrl(this.photoView, imageUrl);
        }
    }
    
    @Override
    public final boolean f() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }
    
    
    @Override
    public final void g() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        l();
    }
    
    static {
        NONE = 0;
    }

    public static PhotoViewBinding bind(View root) {
        return new PhotoViewBinding(root);
    }

    public final String getImageUrl() {
        return mImageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        l();
    }
    
    public PhotoViewBinding(View root)
    {
        this(root, e_2.i(root, 2, null, null));
    }
    
    // Delegates so that the views are looked up before the base constructor runs.
    private PhotoViewBinding(View root, Object[] bindings)
    {
        super(root, 0, null);
        this.photoView = (PhotoView)bindings[1];
        // This -1 is replaced by 2 when g runs at the end of the constructor.
        this.dirtyFlags = -1L;
        this.photoView.setTag(null);
        ((ConstraintLayout)bindings[0]).setTag(null);
        n(root);
        g();
    }
}
