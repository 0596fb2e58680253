package cache;

/** A value kept in a cache's entry map (tasks.PoolTask kind 3). */
public interface CacheValue {
}
