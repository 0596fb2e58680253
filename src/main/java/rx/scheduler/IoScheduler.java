/*
 * A Scheduler over a pool of reusable thread workers, held in an AtomicReference that switches
 * between a live ThreadPoolHolder and the shut-down NONE holder. The constructor starts a pool,
 * and createWorker gives each new EventLoopWorker the current holder. shutdown swaps NONE back in
 * and shuts the old holder down.
 */
package rx.scheduler;

import reactive.Scheduler;
import reactive.Worker;
import threading.RxThreads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class IoScheduler extends Scheduler implements SchedulerLifecycle {

    public static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    public static final PooledWorker SHARED_WORKER = new PooledWorker(RxThreads.DEFAULT_FACTORY);
    public static final ThreadPoolHolder NONE;
    public static final long KEEP_ALIVE_TIME;
    public final ThreadFactory threadFactory;
    public final AtomicReference<ThreadPoolHolder> pool;

    static {
        // Unsubscribed up front; EventLoopWorker falls back to it once the pool is shut down.
        SHARED_WORKER.unsubscribe();
        NONE = new ThreadPoolHolder(null, 0, null);
        NONE.shutdown();
        // Read from the system property rx.io-scheduler.keepalive in seconds, defaulting to 60.
        KEEP_ALIVE_TIME = Integer.getInteger("rx.io-scheduler.keepalive", 60).intValue();
    }

    public IoScheduler(RxThreads threadFactory) {
        this.threadFactory = threadFactory;
        this.pool = new AtomicReference<>(NONE);
        start();
    }

    @Override
    public Worker createWorker() {
        return new EventLoopWorker(this.pool.get());
    }

    @Override
    public void start() {
        ThreadPoolHolder holder = new ThreadPoolHolder(this.threadFactory, KEEP_ALIVE_TIME, KEEP_ALIVE_UNIT);
        // If a live pool is already installed, the new holder loses the swap and is shut down at
        // once.
        if (!this.pool.compareAndSet(NONE, holder)) {
            holder.shutdown();
        }
    }

    @Override
    public void shutdown() {
        ThreadPoolHolder current;
        ThreadPoolHolder none;
        // Retries until the current holder is swapped for NONE; if NONE is already set, there is
        // nothing to stop.
        do {
            current = this.pool.get();
            none = NONE;
            if (current == none) {
                return;
            }
        } while (!this.pool.compareAndSet(current, none));
        current.shutdown();
    }
}
