/*
 * Holds back the first frame of the activity's content view. setKeepCondition registers a pre-draw
 * listener that cancels each draw while the condition says keep, then removes itself at the first
 * draw it allows.
 */
package app.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * The splash: the launch theme's window background shows until the first frame, which waits while
 * the keep condition holds.
 */
public class SplashDelegate {
    protected final Activity activity;
    protected KeepOnScreenCondition condition = null;

    public SplashDelegate(Activity activity) {
        this.activity = activity;
    }

    /** Called before super.onCreate. */
    public void install() {
    }

    public void setKeepCondition(KeepOnScreenCondition condition) {
        this.condition = condition;
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The field is read at every draw, so a later setKeepCondition changes what this
                // listener checks. A null condition lets the draw through.
                if (SplashDelegate.this.condition != null && SplashDelegate.this.condition.shouldKeepOnScreen()) {
                    // Cancels this frame; the listener stays, so the check repeats on the next
                    // pre-draw.
                    return false;
                }
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    public interface KeepOnScreenCondition {
        boolean shouldKeepOnScreen();
    }
}
