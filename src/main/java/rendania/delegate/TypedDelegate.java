package rendania.delegate;

import android.app.Activity;

import app.dialog.DialogListener;

/** Dialog callbacks chosen by kind; kind 29 closes the screen once the error has been read. */
public final class TypedDelegate implements DialogListener {
    public final int kind;
    public final Object target;

    public TypedDelegate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPositive() {
        ((Activity) target).finish();
    }

    @Override
    public void onNegative() {
        ((Activity) target).finish();
    }

    @Override
    public void onDismissed() {
        ((Activity) target).finish();
    }
}
