package completion;

import java.util.concurrent.Future;

import concurrent.Futures;
import threads.FutureHolder;

/** Completes its future: tasks.PoolTask sets the value, fail() the failure; the first one wins. */
public final class FutureCompleter {
    public final Future<Object> future = new FutureHolder();

    public boolean fail(Throwable t) {
        FutureHolder holder = (FutureHolder) future;
        boolean set = Futures.valueHelper.compareAndSet(holder, null, new Futures.Failure(t));
        if (set) {
            Futures.complete(holder);
        }
        return set;
    }
}
