/*
 * A Task whose call picks a behaviour by kind and casts target and action to the types that kind
 * expects. Kinds 2 and 4 run a task and then unsubscribe, even if it throws. Kind 0 runs only
 * while its EventLoopWorker is subscribed, and kinds 1 and 3 add to or remove from a queue. Any
 * other kind dispatches an event.
 */
package rx.scheduler;

import dispatch.Dispatcher;
import dispatch.Event;
import functions.Task;
import reactive.Subscriber;
import reactive.Worker;
import subscriptions.MultiSubscription;

import java.util.concurrent.PriorityBlockingQueue;

public final class WrappedAction implements Task {

    public final int kind;
    public final Object target;
    public final Object action;

    public WrappedAction(int kind, Object target, Object action) {
        this.kind = kind;
        this.target = target;
        this.action = action;
    }

    /**
     * The argument order differs from the other constructor: task first, kind last.
     */
    public WrappedAction(Task task, Object target, int kind) {
        this.kind = kind;
        this.action = task;
        this.target = target;
    }

    @Override
    public void call() {
        // A target or action of the wrong type for its kind fails with ClassCastException only
        // when call runs.
        switch (this.kind) {
            case 4:
                Worker worker = (Worker) target;
                try {
                    ((Task) this.action).call();
                    return;
                } finally {
                    worker.unsubscribe();
                }
            case 0:
                if (!((EventLoopWorker) target).subscriptions.unsubscribed) {
                    ((Task) action).call();
                }
                return;
            case 1:
                ((Producer) target).queue.add((MultiSubscription) action);
                return;
            case 3:
                ((PriorityBlockingQueue) ((ComputationWorker) target).queue).remove((ScheduledTask) action);
                return;
            case 2:
                Subscriber subscriber = (Subscriber) target;
                try {
                    ((Task) action).call();
                    return;
                } finally {
                    subscriber.subscription.unsubscribe();
                }
            default:
                ((Dispatcher) target).dispatch((Event) action);
                return;
        }
    }
}
