/*
 * A worker that borrows a thread worker from a ThreadPoolHolder and returns it when unsubscribed.
 * The constructor reuses an idle worker from the expiring queue, or creates and registers a new
 * one, and falls back to the shared, already unsubscribed worker once the pool is shut down.
 * Scheduled tasks are tracked in a CompositeSubscription. Unsubscribing schedules call on the
 * thread worker, which stamps a new expiration time and queues the worker for reuse.
 */
package rx.scheduler;

import functions.Task;
import reactive.Tag;
import reactive.Worker;
import subscriptions.CompositeSubscription;
import subscriptions.Unsubscribed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EventLoopWorker extends Worker implements Task {
    public final CompositeSubscription subscriptions;
    public final AtomicBoolean unsubscribed;
    public final ThreadPoolHolder pool;
    public final PooledWorker threadWorker;

    public EventLoopWorker(ThreadPoolHolder threadPoolHolder) {
        this.subscriptions = new CompositeSubscription();
        this.pool = threadPoolHolder;
        this.unsubscribed = new AtomicBoolean();
        // A shut-down pool hands out the shared, already unsubscribed worker instead of creating
        // threads.
        if (threadPoolHolder.allWorkers.unsubscribed) {
            this.threadWorker = IoScheduler.SHARED_WORKER;
            return;
        }
        // Loops because another thread may drain the queue between isEmpty and poll; a null poll
        // just retries.
        while (true) {
            if (!threadPoolHolder.expiringWorkers.isEmpty()) {
                PooledWorker poll = (PooledWorker) threadPoolHolder.expiringWorkers.poll();
                if (poll != null) {
                    this.threadWorker = poll;
                    return;
                }
            } else {
                PooledWorker created = new PooledWorker(threadPoolHolder.threadFactory);
                threadPoolHolder.allWorkers.add(created);
                this.threadWorker = created;
                return;
            }
        }
    }

    @Override
    public boolean isUnsubscribed() {
        return this.subscriptions.unsubscribed;
    }

    @Override
    public void unsubscribe() {
        // compareAndSet returns the thread worker to the pool only once, however often unsubscribe
        // is called.
        if (this.unsubscribed.compareAndSet(false, true)) {
            this.threadWorker.schedule(this);
        }
        this.subscriptions.unsubscribe();
    }

    // returns the thread worker to the pool with a fresh expiration time
    @Override
    public void call() {
        ThreadPoolHolder holder = this.pool;
        // For example, with a 60-second keep-alive the worker expires 60,000,000,000 ns after now.
        long nanoTime = System.nanoTime() + holder.keepAliveNanos;
        PooledWorker worker = this.threadWorker;
        worker.expirationTime = nanoTime;
        holder.expiringWorkers.offer(worker);
    }

    @Override
    public Tag schedule(Task task) {
        return schedule(task, 0, null);
    }

    @Override
    public Tag schedule(Task task, long j, TimeUnit timeUnit) {
        // After unsubscribe, new tasks are not run and get the Unsubscribed tag.
        if (this.subscriptions.unsubscribed) {
            return Unsubscribed.INSTANCE;
        }
        // WrappedAction kind 0 skips the task if this worker was unsubscribed before it runs.
        ScheduledAction scheduledAction = this.threadWorker.scheduleActual(new WrappedAction(0, this, task), j, timeUnit);
        this.subscriptions.add(scheduledAction);
        CompositeSubscription parent = this.subscriptions;
        ActionRemover remover = new ActionRemover(scheduledAction, parent, 1);
        scheduledAction.cancel.add(remover);
        return scheduledAction;
    }
}
