/*
 * A ViewPager whose page scrolling can be switched off and whose scroll duration can be changed.
 * The constructor uses reflection to replace the pager's private mScroller with a
 * PresenterIndexCallback, whose duration field setScrollDuration writes. Exceptions thrown by the
 * base touch handlers are caught and reported as unhandled events.
 */
package common.ui.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import ib.PresenterIndexCallback;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

public class ViewPagerEx extends ViewPager {
    public PresenterIndexCallback scroller = null;
    public boolean pagingEnabled = true;

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            // If the field lookup throws, the exception is swallowed and scroller stays null, so
            // setScrollDuration does nothing.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            scroller = new PresenterIndexCallback(getContext(), new DecelerateInterpolator());
            scrollerField.set(this, scroller);
        }catch(Exception e) {}
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e) {
        if (!pagingEnabled) { return false; }

        // An exception from the base handler counts as not intercepted.
        try {
            return super.onInterceptTouchEvent(e);
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        // When paging is disabled, or the base handler throws, the event is reported as
        // unconsumed.
        try {
            if (pagingEnabled) {
                return super.onTouchEvent(e);
            }

        } catch (Exception ex) {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            String msg = sw.toString();
        }

        return false;
    }

    public void setPagingEnabled(boolean enable) {
        this.pagingEnabled = enable;
    }

    public void setScrollDuration(int duration) {
        if (scroller != null) {
            // Changes only the duration field of the scroller that the constructor created.
            scroller.duration = duration;
        }
    }
}
