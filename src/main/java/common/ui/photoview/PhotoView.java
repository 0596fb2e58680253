/*
 * Every touch goes to both a scale detector and a gesture detector, and both edit one shared
 * matrix and the scale value that tracks it. onDraw applies that matrix to the canvas before the
 * image view draws, so zoom and pan sit on top of the view's own image placement. While the image
 * is zoomed in, the parent is kept from taking touches.
 */
package common.ui.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of the viewers: pinch to zoom (1x to 3x) and drag around the zoomed image, a
 * double tap goes back to 1x.
 */
public class PhotoView extends AppCompatImageView {
    private final Matrix zoom = new Matrix();
    /**
     * The total zoom the matrix now holds, so each pinch step is clamped against the whole zoom
     * and not against the step alone.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override public boolean onScale(ScaleGestureDetector detector) {
                // At scale 2.5, a pinch factor of 1.5 gives 3.75, which is clamped to 3; the
                // matrix is then scaled by 3 / 2.5 = 1.2 about the pinch focus.
                float next = Math.max(1f, Math.min(3f, scale * detector.getScaleFactor()));
                zoom.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
                scale = next;
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Only a zoomed image pans; at 1x a drag changes nothing.
                if (scale > 1f) {
                    zoom.postTranslate(-dx, -dy);
                    invalidate();
                }
                return scale > 1f;
            }

            @Override public boolean onDoubleTap(MotionEvent e) {
                // Reset clears the translation as well as the zoom, so the image goes back to
                // where it was laid out.
                zoom.reset();
                scale = 1f;
                invalidate();
                return true;
            }
        });
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, a parent such as a pager may not intercept, so a drag pans instead of
        // swiping; back at 1x the parent can take swipes again.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override protected void onDraw(android.graphics.Canvas canvas) {
        // The save and restore around the concat keep the zoom to this view's own drawing.
        canvas.save();
        canvas.concat(zoom);
        super.onDraw(canvas);
        canvas.restore();
    }
}
