/*
 * Runs the wrapped action only while the ComputationWorker's queue guard is not unsubscribed.
 */
package rx.scheduler;

import functions.Task;
import threading.Guard;

public final class GuardedAction implements Task {

    public final int kind;
    public final ComputationWorker guard;
    public final Task action;

    public GuardedAction(ComputationWorker guard, Task action, int i) {
        this.kind = i;
        this.guard = guard;
        this.action = action;
    }

    @Override
    public void call() {
        // Both branches make the same check, so kind does not change the result.
        switch (this.kind) {
            case 0:
                if (!((Guard) this.guard.queue).unsubscribed) {
                    this.action.call();
                    return;
                }
                return;
            default:
                if (!((Guard) this.guard.queue).unsubscribed) {
                    this.action.call();
                    return;
                }
                return;
        }
    }
}
