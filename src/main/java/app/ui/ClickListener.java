package app.ui;

import android.view.View;

import app.gallery.AdapterDataUpdater;
import app.gallery.OperationQueue;

/**
 * Button clicks of the image viewer chosen by kind; kind 2 is the thumbnail panel's close button,
 * handed on to the panel's listener, the screen.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        OperationQueue listener = ((AdapterDataUpdater) target).listener;
        if (listener != null) {
            listener.goBack();
        }
    }
}
