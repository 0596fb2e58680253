package rx.scheduler;

import functions.Task;
import reactive.Subscriber;
import reactive.Tag;
import reactive.Worker;

import java.util.concurrent.TimeUnit;

/**
 * Schedules the action on the parent after delay; inner is unsubscribed once the action ends, even
 * if it throws.
 */
public final class DelayedScheduleAction extends ScheduledSubscription {

    public final Task action;
    public final long delay;
    public final TimeUnit unit;

    public DelayedScheduleAction(Task action, long delay, TimeUnit timeUnit) {
        this.action = action;
        this.delay = delay;
        this.unit = timeUnit;
    }

    @Override
    public Tag schedule(Worker parent, Subscriber inner) {
        return parent.schedule(new WrappedAction(this.action, inner, 2), this.delay, this.unit);
    }
}
