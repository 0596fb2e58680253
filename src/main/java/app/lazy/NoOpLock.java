/*
 * A LockStrategy whose lock and unlock do nothing; it exposes two shared instances.
 */
package app.lazy;

public final class NoOpLock implements LockStrategy {
    public static final NoOpLock NoOpLock = new NoOpLock();
    public static final NoOpLock SHARED = new NoOpLock();

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
}
