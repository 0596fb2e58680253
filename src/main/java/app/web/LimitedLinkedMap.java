package app.web;

import java.util.LinkedHashMap;
import java.util.Map;

// Drops the oldest entry once more than 20 entries are stored.
public final class LimitedLinkedMap extends LinkedHashMap {

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        // The check runs after each insert, so the map settles at 20 entries.
        return size() > 20;
    }
}
