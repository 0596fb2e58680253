/*
 * A fixed Subscription whose isUnsubscribed is false for value 0 and true for any other value;
 * unsubscribe does nothing.
 */
package rx.scheduler;

import rx.Subscription;

public final class UnsubscribedFlag implements Subscription {
    public final int value;

    public UnsubscribedFlag(int i) {
        this.value = i;
    }

    @Override
    public boolean isUnsubscribed() {
        switch (this.value) {
            case 0:
                return false;
            default:
                return true;
        }
    }

    @Override
    public void unsubscribe() {
        switch (this.value) {
        }
    }
}
