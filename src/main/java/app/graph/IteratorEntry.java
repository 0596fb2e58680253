package app.graph;

import java.util.ConcurrentModificationException;
import java.util.Map;

/**
 * The entry an [EntryIterator] returns in entry mode: the key and value it last read, with
 * setValue writing through to the iterated map.
 */
public final class IteratorEntry implements Map.Entry {
    private final EntryIterator iterator;
    private final Object key;
    private Object value;

    public IteratorEntry(EntryIterator iterator) {
        this.iterator = iterator;
        this.key = iterator.lastEntry.getKey();
        this.value = iterator.lastEntry.getValue();
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object newValue) {
        if (iterator.map.getModification$runtime_release() != iterator.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        Object old = value;
        iterator.map.put(key, newValue);
        value = newValue;
        iterator.expectedModCount = iterator.map.getModification$runtime_release();
        return old;
    }
}
