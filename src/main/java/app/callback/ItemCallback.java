package app.callback;

import app.gallery.AdapterDataUpdater;
import app.gallery.OperationQueue;

/**
 * Callbacks of the image viewer's thumbnail panel chosen by kind; kind 21 hands a tapped thumbnail
 * on to the panel's listener, the screen.
 */
public final class ItemCallback implements OperationQueue {
    public final int kind;
    public final Object target;

    public ItemCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void switchToSecondView() {
    }

    @Override
    public void showPage(int position) {
        OperationQueue listener = ((AdapterDataUpdater) target).listener;
        if (listener != null) {
            listener.showPage(position);
        }
    }

    @Override
    public void goBack() {
    }
}
