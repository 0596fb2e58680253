/*
 * Abstract LinearLayout base for custom views: the constructor keeps the context, creates a
 * Handler and a LayoutInflater, then calls the subclass's init. Data reaches subclasses through
 * bindData and through setDate, which forwards to onDataChanged.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.firebase.perf.metrics.Trace;

import app.core.FontConfig;
import app.dialog.LoadingDialog;
import app.dispatch2.TaskRunnable2;
import app.font.FontUtil;

public abstract class BaseLinearView extends LinearLayout {

    public Activity activity;
    public Context context;
    public Handler handler = null;
    public LayoutInflater inflater = null;
    public LoadingDialog dialogHost = null;
    public Trace perfTrace;

    public abstract void bindData(Object obj);

    public Activity getActivity() {
        return this.activity;
    }

    public Object getData() {
        return null;
    }

    public abstract void init();

    @Override // android.view.ViewGroup, android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The action-15 task is posted on the view's handler, so it runs after detaching finishes
        // rather than inside it.
        handler.post(new TaskRunnable2(15, this));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void onDataChanged(Object obj) {
    }

    public void setDate(Object obj) {
        onDataChanged(obj);
    }

    public void setGlobalFont(View view) {
        FontUtil.applyFont(FontConfig.DEFAULT, view);
    }

    public BaseLinearView(Context context) {
        super(context);
        this.context = context;
        this.handler = new Handler();
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        // init runs from the constructor after handler and inflater are set, so overrides may use
        // them, but subclass field initializers have not run yet.
        init();
    }
}
