/*
 * Routes the image viewer panel's two control buttons to the panel's OperationQueue listener: kind
 * 0 calls switchToSecondView, and any other kind calls goBack. The listener is read at click time,
 * so it may be set after this handler is attached. While it is null the click does nothing.
 */
package app.gallery;

import android.view.View;

public final class ControlClickListener implements View.OnClickListener {
    public final int kind;
    public final ImageViewerPanel host;

    public ControlClickListener(ImageViewerPanel imageViewerPanel, int kind) {
        this.kind = kind;
        this.host = imageViewerPanel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                OperationQueue operationQueue = this.host.listener;
                if (operationQueue != null) {
                    operationQueue.switchToSecondView();
                    return;
                }
                return;
            default:
                OperationQueue operationQueue2 = this.host.listener;
                if (operationQueue2 != null) {
                    operationQueue2.goBack();
                    return;
                }
                return;
        }
    }
}
