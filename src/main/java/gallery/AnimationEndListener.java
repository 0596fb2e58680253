package gallery;

import android.view.animation.Animation;

/**
 * Animation listener of the screens, picked by kind: 1 is the contract screen's tab indicator
 * slide, which keeps its end position by itself (fillAfter), so its end needs no work.
 */
public final class AnimationEndListener implements Animation.AnimationListener {
    public final int kind;
    public final Object target;

    public AnimationEndListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override public void onAnimationStart(Animation animation) {
    }

    @Override public void onAnimationEnd(Animation animation) {
    }

    @Override public void onAnimationRepeat(Animation animation) {
    }
}
