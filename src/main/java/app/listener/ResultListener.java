package app.listener;

import android.webkit.JsResult;

/** Dialog callbacks chosen by kind; kind 1 answers the page's JavaScript dialog when it closes. */
public final class ResultListener implements app.dialog.DialogListener {
    public final int kind;
    public final JsResult result;

    public ResultListener(int kind, JsResult result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public void onPositive() {
        result.confirm();
    }

    @Override
    public void onNegative() {
        result.confirm();
    }

    @Override
    public void onDismissed() {
        result.confirm();
    }
}
