/*
 * A RecyclerView that can be told to stop intercepting touch events, and that wires a scroll
 * helper and listener. Calling setScrollListener creates a ViewCheckedCallback bound to this view,
 * registers a D0_2 built on this view as the scroll listener, and then stores the given listener.
 * Until that call, scrollHelper and scrollListener are null.
 */
package common.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.D0_2;
import androidx.recyclerview.widget.RecyclerView;

import gb.ViewIndexCallback;
import gb.BaseFileMessage;
import gb.ViewCheckedCallback;

public class RecyclerViewEx extends RecyclerView {
    public  ViewCheckedCallback scrollHelper = null;
    public final Context context;
    public  BaseFileMessage scrollListener = null;
    public boolean scrollBarEnabled = true;

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    /**
     * Returns null until setScrollListener has run.
     */
    public ViewCheckedCallback getHelper() {
        return scrollHelper;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e) {
        // When disabled, the list never takes over a gesture from its children. onTouchEvent is
        // not overridden.
        if (!scrollBarEnabled) {
            return false;
        }

        return super.onInterceptTouchEvent(e);
    }

    public void setEnableScrollBar(boolean enable) {
        this.scrollBarEnabled = enable;
    }

    public void setScrollListener(BaseFileMessage listener) {
        scrollHelper =  new ViewCheckedCallback(this);
        // RecyclerView 에 리스너를 등록한다
        // 매개변수 : OnScrollListener 객체
        this.setOnScrollListener(new D0_2(this));

        this.scrollListener = listener;
    }

    public void setUpDownListener(ViewIndexCallback listener) {
    }
}
