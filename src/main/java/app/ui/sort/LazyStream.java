/*
 * Wraps an iterator in a chainable pipeline. The factories build a mode-0 stream over an iterable
 * or an array. Each call to map, filter or sortBy returns a new mode-0 stream whose iterator is
 * built on this stream's iterator rather than on a copy of the data. toList drains the last stage
 * into a list. close releases the source only when mode is non-zero.
 */
package app.ui.sort;

import app.function.Action;
import app.function.Mapper;
import app.iterable.IterableIterator;
import app.iterator.ArrayIterator;
import app.iterator.FilteringIterator;
import app.iterator.MappingIterator;
import app.iterator.SortedIterator;
import app.resource.CloseableHandle;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class LazyStream implements Closeable {
    /**
     * 0 for a plain iterator source; any other value means {@link #source} is a
     * {@link CloseableHandle} released by {@link #close()}.
     */
    public final int mode;
    public final Object source;

    public LazyStream(int mode, Object source) {
        this.mode = mode;
        this.source = source;
    }

    private final void doNothing() {}

    @Override
    public final void close() {
        switch (mode) {
            case 0:
                break;
            default:
                ((CloseableHandle) source).close();
                break;
        }
    }

    public static LazyStream fromIterable(Iterable iterable) {
        // getClass() here makes a null iterable fail at once with a NullPointerException;
        // fromNullable is the variant that accepts null.
        iterable.getClass();
        return new LazyStream(0, new IterableIterator(iterable));
    }

    public static LazyStream of(Object... values) {
        values.getClass();
        // An empty array goes through fromIterable over an empty list instead of an ArrayIterator.
        if (values.length == 0) {
            return fromIterable(Collections.emptyList());
        }
        return new LazyStream(0, new ArrayIterator(values));
    }

    public static LazyStream fromNullable(Iterable iterable) {
        if (iterable == null) {
            return fromIterable(Collections.emptyList());
        }
        return fromIterable(iterable);
    }

    public ArrayList toList() {
        ArrayList arrayList = new ArrayList();

        // Casts source to Iterator, so this expects a mode-0 stream. Once drained, the iterator is
        // used up, so a second call finds nothing left.
        while (((Iterator) this.source).hasNext()) {
            arrayList.add(((Iterator) this.source).next());
        }

        return arrayList;
    }

    public LazyStream map(Action action) {
        return new LazyStream(0, new MappingIterator((Iterator) this.source, action));
    }

    public LazyStream filter(Mapper predicate) {
        return new LazyStream(0, new FilteringIterator((Iterator) this.source, predicate));
    }

    public LazyStream sortBy(Mapper keyMapper) {
        ReversibleComparator comparator = new ReversibleComparator(new KeyComparator(0, keyMapper));
        return new LazyStream(0, new SortedIterator((Iterator) this.source, comparator));
    }
}
