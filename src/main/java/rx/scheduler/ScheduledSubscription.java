/*
 * A subscription that keeps its current Tag in an AtomicReference, starting from a placeholder
 * that reports not unsubscribed; subclasses supply schedule. unsubscribe swaps in the Unsubscribed
 * marker once and releases the tag it replaced.
 */
package rx.scheduler;

import reactive.Subscriber;
import reactive.Tag;
import reactive.Worker;
import subscriptions.Unsubscribed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ScheduledSubscription extends AtomicReference<Tag> implements Tag {
    public static final int EMPTY_FLAG;

    static {
        EMPTY_FLAG = 0;
    }

    public ScheduledSubscription() {
        // The placeholder is UnsubscribedFlag(0), whose isUnsubscribed returns false.
        super(CompositeWorker.UNSUBSCRIBED);
    }

    public abstract Tag schedule(Worker worker, Subscriber subscriber);

    @Override
    public boolean isUnsubscribed() {
        return get().isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
        Tag tag;
        UnsubscribedFlag unsubscribedFlag = Unsubscribed.INSTANCE;
        do {
            tag = (Tag) get();
            if (tag == unsubscribedFlag) {
                return;
            }
        } while (!compareAndSet(tag, unsubscribedFlag));
        // The placeholder has nothing to release, so only another tag stored in the reference is
        // unsubscribed.
        if (tag != CompositeWorker.UNSUBSCRIBED) {
            tag.unsubscribe();
        }
    }
}
