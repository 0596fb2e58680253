package app.iterables;

import java.util.Iterator;

/**
 * Provides an iterator over its items.
 */
public interface ItemIterable {

    /**
     * Each call returns a fresh iterator over the items.
     */
    Iterator<Object> iterator();
}
