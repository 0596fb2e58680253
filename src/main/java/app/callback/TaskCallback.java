package app.callback;

import app.dialog.DialogListener;
import app.dispatch2.TaskRunnable2;

import com.rendania.rendania.ui.IntroActivity;

/** Dialog callbacks chosen by kind; kind 25 closes the intro screen whatever the answer (the rooted-device notice). */
public final class TaskCallback implements DialogListener {
    public final int kind;
    public final Object target;

    public TaskCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private void close() {
        ((IntroActivity) ((TaskRunnable2) target).getTarget()).finish();
    }

    @Override
    public void onPositive() {
        close();
    }

    @Override
    public void onNegative() {
        close();
    }

    @Override
    public void onDismissed() {
        close();
    }
}
