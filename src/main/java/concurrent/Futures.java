package concurrent;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import threads.FutureHolder;

/** The value slot of a FutureHolder: its markers, its one-time setter and the wake-up of waiters. */
public final class Futures {
    public static final Object NULL_VALUE = new Object();
    public static final AtomicReferenceFieldUpdater<FutureHolder, Object> valueHelper =
            AtomicReferenceFieldUpdater.newUpdater(FutureHolder.class, Object.class, "value");

    private Futures() {
    }

    public static void complete(FutureHolder future) {
        synchronized (future) {
            future.notifyAll();
        }
    }

    /** The value of a future that failed. */
    public static final class Failure {
        public final Throwable cause;

        public Failure(Throwable cause) {
            this.cause = cause;
        }
    }
}
