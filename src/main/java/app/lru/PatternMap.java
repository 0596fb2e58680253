/*
 * A LinkedHashMap in access order that drops its least recently used entry once an insert pushes
 * the size past config.runnable, acting as an LRU cache.
 */
package app.lru;

import app.data.DataHolder;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PatternMap extends LinkedHashMap {
    public final DataHolder config;

    public PatternMap(DataHolder config, int initialCapacity) {

        super(initialCapacity, 0.75F, true);
        this.config = config;
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry eldest) {
        // Keeps at most config.runnable entries after each insert.
        return size() > config.runnable;
    }
}
