/*
 * Forwards a tap on one thumbnail to the page listener of its holder's adapter, passing the
 * position fixed when this listener was made.
 */
package app.gallery;

import android.view.View;

/** A thumbnail's tap: its adapter's listener shows that page of the viewer. */
public final class ThumbnailClickListener implements View.OnClickListener {
    public final PhotoViewHolder holder;
    public final int position;
    public final int kind;

    public ThumbnailClickListener(PhotoViewHolder holder, int position, int kind) {
        this.holder = holder;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The listener is looked up at tap time, so one set after binding is used; with none set,
        // the tap is ignored.
        OperationQueue listener = holder.adapter.clickListener;
        if (listener != null) {
            listener.showPage(position);
        }
    }
}
