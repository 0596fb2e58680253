/*
 * Empty item sequence with a single shared instance. Its iterator yields nothing, and both slicing
 * methods ignore count and return EMPTY, so slicing never allocates.
 */
package app.iterables;

import kotlin.collections.EmptyIterator;

import java.util.Iterator;

/**
 * An [ItemIterable] that is empty.
 */
public final class EmptyIterables implements ItemIterable, IndexedIterables {

    @Override
    public ItemIterable sliceStart(int count) {
        return EMPTY;
    }

    @Override
    public ItemIterable sliceEnd(int count) {
        return EMPTY;
    }

    @Override
    public Iterator<Object> iterator() {
        return EmptyIterator.INSTANCE;
    }

    public static final EmptyIterables EMPTY = new EmptyIterables();
}
