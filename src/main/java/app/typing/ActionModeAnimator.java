/*
 * Animation listener that keeps a target value and a cancelled flag for a pending mode object. The
 * start and end callbacks act on that object only when it is an ActionBarContextView; when it is a
 * TransitionHost, they just update cancelled.
 */
package app.typing;

import androidx.appcompat.widget.ActionBarContextView;

import animation.ViewAnimListener;

import transition.TransitionHost;

public final class ActionModeAnimator implements ViewAnimListener {
    public int target;
    public boolean cancelled;
    // Either a TransitionHost or an ActionBarContextView, depending on the constructor used
    public final Object pendingMode;

    public ActionModeAnimator(TransitionHost host, int target, boolean cancelled) {
        this.pendingMode = host;
        this.target = target;
        this.cancelled = cancelled;
    }

    @Override // animation.ViewAnimListener
    public void cancel() {
        this.cancelled = true;
    }

    @Override // animation.ViewAnimListener
    public void onAnimationStart() {
        // Each start clears cancelled, so a cancel from an earlier run does not suppress this
        // run's end.
        if (this.pendingMode instanceof ActionBarContextView) {
            ActionBarContextView.a((ActionBarContextView) this.pendingMode);
        }
        this.cancelled = false;
    }

    @Override // animation.ViewAnimListener
    public void onAnimationEnd() {
        // An end that follows cancel, or any end where the pending object is a TransitionHost,
        // does nothing.
        if (this.cancelled || !(this.pendingMode instanceof ActionBarContextView)) {
            return;
        }
        ActionBarContextView actionBarContextView = (ActionBarContextView) this.pendingMode;
        actionBarContextView.w = null;
        ActionBarContextView.b(actionBarContextView, this.target);
    }

    /**
     * This constructor leaves target at 0 until the public field is assigned.
     */
    public ActionModeAnimator(ActionBarContextView view) {
        this.pendingMode = view;
        this.cancelled = false;
    }
}
