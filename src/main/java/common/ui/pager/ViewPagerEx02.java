/*
 * A ViewPager that works like ViewPagerEx and can also wrap its height to its content. When the
 * height spec is not EXACTLY, it measures every current child at its natural height. It then
 * measures again with an exact height equal to the tallest child. The reflected scroller, the
 * paging switch and the exception handling in the touch methods follow the same pattern as
 * ViewPagerEx.
 */
package common.ui.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import ib.PresenterIndexCallback;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

public class ViewPagerEx02 extends ViewPager {
    public PresenterIndexCallback scroller = null;
    public boolean pagingEnabled = true;

    public ViewPagerEx02(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            // If the field lookup throws, the exception is swallowed and scroller stays null.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            scroller = new PresenterIndexCallback(getContext(), new DecelerateInterpolator());
            scrollerField.set(this, scroller);
        }catch(Exception e) {}
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e) {
        if (!pagingEnabled) { return false; }

        try {
            return super.onInterceptTouchEvent(e);
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Mode 0 is UNSPECIFIED. The first super call measures the pages that are currently
        // attached, so the loop has children to size.
        int mode = MeasureSpec.getMode(heightMeasureSpec); if (mode == 0 || mode == MeasureSpec.AT_MOST) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = 0; for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each child gets the pager's width spec and an unbounded height, so it reports
                // its natural height. Padding is not subtracted.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height) height = h;
            }
            // Example: children 200 px and 320 px tall give an EXACTLY spec of 320.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        // For an EXACTLY height this is the only measure call. Otherwise it repeats the measure
        // with the computed height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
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
        // Has effect only if the constructor's reflection set scroller.
        if (scroller != null) scroller.duration = duration;
    }
}
