/*
 * A new-thread worker that records when it expires while idle, in System.nanoTime units.
 */
package rx.scheduler;

import java.util.concurrent.ThreadFactory;

import rx.internal.schedulers.NewThreadWorker;

public final class PooledWorker extends NewThreadWorker {

    public long expirationTime = 0;

    public PooledWorker(ThreadFactory threadFactory) {
        super(threadFactory);
    }
}
