/*
 * Holds the idle-worker queue and the registry of all workers for the IO scheduler's pool. With a
 * time unit, it converts the keep-alive to nanoseconds and starts a one-thread scheduled executor
 * that runs a TaskRunnable2 on this holder every keep-alive period. With a null unit, as for NONE,
 * it has no executor. shutdown cancels that task, stops the executor, and unsubscribes all
 * registered workers.
 */
package rx.scheduler;

import app.dispatch2.TaskRunnable2;
import subscriptions.CompositeSubscription;
import threads.NamedThreadFactory;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolHolder {

    public final ThreadFactory threadFactory;
    public final long keepAliveNanos;
    public final ConcurrentLinkedQueue expiringWorkers;
    public final CompositeSubscription allWorkers = new CompositeSubscription();
    public final ScheduledExecutorService executor;
    public final ScheduledFuture evictionTask;

    public ThreadPoolHolder(ThreadFactory threadFactory, long l6, TimeUnit timeUnit) {
        this.threadFactory = threadFactory;
        // For example, 60 seconds becomes 60,000,000,000 ns; a null unit gives 0.
        this.keepAliveNanos = timeUnit != null ? timeUnit.toNanos(l6) : 0;
        this.expiringWorkers = new ConcurrentLinkedQueue();
        if (timeUnit != null) {
            ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1, new NamedThreadFactory(threadFactory));
            NewThreadWorker.configure(newScheduledThreadPool);
            this.executor = newScheduledThreadPool;
            // Initial delay and period both equal the keep-alive, so the first run comes one
            // keep-alive after construction.
            this.evictionTask = newScheduledThreadPool.scheduleWithFixedDelay(new TaskRunnable2(12, this), this.keepAliveNanos, this.keepAliveNanos, TimeUnit.NANOSECONDS);
            return;
        }
        this.executor = null;
        this.evictionTask = null;
    }

    public final void shutdown() {
        CompositeSubscription workers = this.allWorkers;
        // finally unsubscribes the workers even if cancelling or stopping the executor throws.
        try {
            if (this.evictionTask != null) {
                this.evictionTask.cancel(true);
            }
            if (this.executor != null) {
                this.executor.shutdownNow();
            }
        } finally {
            workers.unsubscribe();
        }
    }
}
