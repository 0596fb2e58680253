package common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.gallery.AdapterDataUpdater;
import app.gallery.OperationQueue;

/**
 * Click listener of the native screens, picked by kind: 7, 9, 10 and 11 are the back buttons of the
 * analysis estimate list, the document viewer, the visit detail and the warranty certificate; 5 closes the
 * interior detail dialog; 8 is the site-file viewer's thumbnail page close, handed on to the page's listener,
 * the screen.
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
        switch (kind) {
            case 7:
            case 9:
            case 10:
            case 11:
                ((Activity) target).finish();
                break;
            case 5:
                ((Dialog) target).dismiss();
                break;
            case 8:
                OperationQueue listener = ((AdapterDataUpdater) target).listener;
                if (listener != null) {
                    listener.goBack();
                }
                break;
        }
    }
}
