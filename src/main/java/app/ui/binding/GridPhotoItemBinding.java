/*
 * Binds a grid cell's image view to a thumbnail URL. setImageUrl stores the URL and sets bit 1,
 * and g() sets bit 2. c() clears the flags and hands the URL to ImageBindingAdapter when either
 * bit was set. The constructor ends with g(), so the first pass always binds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.e_2;

import image.ImageBindingAdapter;

/**
 * Binds a thumbnail URL to the grid item's image (grid_photo_item). Bit 1 marks the URL as changed
 * and bit 2 a full rebind.
 */
public final class GridPhotoItemBinding extends e_2 {
    public final ImageView imageView;
    public long dirtyFlags;
    public String mImageUrl;

    public static GridPhotoItemBinding bind(View root) {
        return new GridPhotoItemBinding(root);
    }

    public GridPhotoItemBinding(View root) {
        this(root, e_2.i(root, 2, null, null));
    }

    private GridPhotoItemBinding(View root, Object[] bindings) {
        super(root, 0, null);
        this.imageView = (ImageView) bindings[1];
        // Sets all bits first, but g() below replaces this with 2.
        this.dirtyFlags = -1L;
        this.imageView.setTag(null);
        ((View) bindings[0]).setTag(null);
        n(root);
        g();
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

    @Override public final void c() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // Mask 3 covers both bits. After construction the flags are 2, and setImageUrl makes them
        // 3, so a pass binds once. A second pass with no new URL sees 0 and skips.
        if ((flags & 3L) != 0) {
            ImageBindingAdapter.setImageUrl(imageView, mImageUrl);
        }
    }

    @Override public final boolean f() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override public final void g() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        l();
    }

    @Override public final boolean j(int localFieldId, int fieldId, Object object) {
        return false;
    }
}
