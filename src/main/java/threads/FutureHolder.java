/*
 * Holds one result slot that can be waited on until it is set. isDone and both get methods key off
 * the slot being non-null, and both wait on this object's own monitor before decoding the slot
 * through result. Cancellation is never supported.
 */
package threads;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import concurrent.Futures;

/**
 * A future whose value slot is set once through Futures.valueHelper: null while pending,
 * Futures.NULL_VALUE for a null result, a Futures.Failure for a failure.
 */
public class FutureHolder implements Future<Object> {
    public volatile Object value;

    /**
     * Always refuses, so a caller can only wait for the value or stop waiting.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public synchronized Object get() throws InterruptedException, ExecutionException {
        // Loops so that a wake-up which still finds no value waits again.
        while (value == null) {
            wait();
        }
        return result();
    }

    @Override
    public synchronized Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // Keeps a fixed deadline: with a 2 s timeout and a wake-up after 0.5 s, the next wait is
        // for about 1.5 s.
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (value == null) {
            long left = end - System.nanoTime();
            if (left <= 0) {
                throw new TimeoutException();
            }
            TimeUnit.NANOSECONDS.timedWait(this, left);
        }
        return result();
    }

    private Object result() throws ExecutionException {
        // Reads the volatile field once, so the checks below all test the same value.
        Object current = value;
        if (current instanceof Futures.Failure) {
            throw new ExecutionException(((Futures.Failure) current).cause);
        }
        return current == Futures.NULL_VALUE ? null : current;
    }
}
