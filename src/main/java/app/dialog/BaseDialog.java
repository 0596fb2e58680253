/*
 * Common base for the app's translucent, title-less dialogs. onCreate sets a fade animation before
 * applyWindowStyle runs Dialog.onCreate and styles the window, then adjusts the status bar flags
 * and color. setContentView(int) applies the default font to the inflated tree. show() does
 * nothing while an owning BaseActivity is finishing, and dismiss() only posts a task to the
 * handler made in the constructor.
 */
package app.dialog;

import app.core.FontConfig;

import app.dispatch2.TaskRunnable2;

import app.font.FontUtil;

import app.web.BaseActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.rendania.rendania.R;

public abstract class BaseDialog extends Dialog {
    public int animationStyle = 0;
    public LoadingDialog loadingDialog = null;
    /**
     * Bound to the looper of the thread that constructs the dialog; dismiss() posts its task here.
     */
    public Handler handler = null;
    public final Context context;
    public BaseDialog(final Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.handler = new Handler();
    }

    // Lets a posted task reach Dialog.dismiss() past this class's override
    public static void dismissNow(final BaseDialog dialog) {
        dialog.superDismiss();
    }

    public final void applyWindowStyle(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().clearFlags(2);
        // An animationStyle of 0 keeps the theme's window animation; onCreate sets the fade style
        // before calling this method so that it is applied.
        if (this.animationStyle != 0) {
            this.getWindow().getAttributes().windowAnimations = this.animationStyle;
        }
    }

    @Override
    public void dismiss() {
        // Casts context to Activity, so this path needs an Activity context; while that activity
        // is finishing, no task is posted.
        if(((Activity)this.context).isFinishing()) return;
        this.handler.post(new TaskRunnable2(23, this));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        this.animationStyle = R.style.DialogAnimation_Fade_App;
        this.applyWindowStyle(savedInstanceState);
        final View backgroundView = this.getWindow().getDecorView();
        if (backgroundView != null) {
            backgroundView.setSystemUiVisibility(8192);
            Window window = this.getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(-1);
        }
    }

    @Override
    public final void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        FontUtil.applyFont(FontConfig.DEFAULT, getWindow().getDecorView());
    }

    @Override
    public final void show() {
        if(this.context instanceof BaseActivity && ((BaseActivity)this.context).isFinishing()) {
            return;
        }
        super.show();
    }

    private void superDismiss() {
        super.dismiss();
    }
}
