package rx.scheduler;

import reactive.Scheduler;
import reactive.Worker;

public final class ComputationScheduler extends Scheduler {
    /**
     * Shared instance; each createWorker call returns a new ComputationWorker.
     */
    public static final ComputationScheduler INSTANCE = new ComputationScheduler();

    @Override
    public Worker createWorker() {
        return new ComputationWorker();
    }
}
