/*
 * A Scroller whose five-argument startScroll always runs for the duration field, whatever duration
 * the caller asks for.
 */
package ib;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** The pagers' scroller: every scroll takes duration milliseconds. */
public class PresenterIndexCallback extends Scroller {
    /**
     * Read at each startScroll, so a new value applies from the next scroll on.
     */
    public int duration = 250;

    public PresenterIndexCallback(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
