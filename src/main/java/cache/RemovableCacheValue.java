package cache;

/** A cache value that may be dropped from its map on request (tasks.PoolTask kind 3). */
public interface RemovableCacheValue extends CacheValue {
}
