package app.lazy;

/**
 * Strategy for synchronizing access.
 */
public interface LockStrategy {
    /**
     * NoOpLock leaves both calls empty, so callers cannot assume exclusion.
     */
    void lock();

    void unlock();
}
