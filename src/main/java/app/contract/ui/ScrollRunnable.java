/*
 * Scrolls the estimate activity's scroll view to its bottom for EstimateUpdateRunnable; both
 * modes, 0 after actual files and 1 after provisional ones, do the same thing.
 */
package app.contract.ui;

public final class ScrollRunnable implements Runnable {

    public final EstimateUpdateRunnable owner;
    public final int mode;

    public ScrollRunnable(EstimateUpdateRunnable estimateUpdateRunnable, int mode) {
        this.mode = mode;
this.owner = estimateUpdateRunnable;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
{
                // 130 is View.FOCUS_DOWN, so fullScroll moves to the bottom.
                owner.presenter.activity.binding.scrollView.fullScroll(130);
                return;
            }
            default:
            {
                owner.presenter.activity.binding.scrollView.fullScroll(130);
                return;
            }
        }
    }
}
