/*
 * A scheduled subscription that schedules its task on the worker at once and unsubscribes the
 * inner subscriber after the task returns or throws.
 */
package rx.scheduler;

import functions.Task;
import reactive.Subscriber;
import reactive.Tag;
import reactive.Worker;

public final class ImmediateScheduleAction extends ScheduledSubscription {

    public final Task action;

    public ImmediateScheduleAction(Task action) {
        this.action = action;
    }

    @Override
    public Tag schedule(Worker parent, Subscriber inner) {
        return parent.schedule(new WrappedAction(this.action, inner, 2));
    }
}
