/*
 * Read-only iterator that walks the source's items and hands out each element transformed by the
 * source's mapper. The mapping happens lazily, one element per next() call.
 */
package app.iterables;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * An [Iterator] that maps each element of the source's items through the source's mapper.
 */
public final class MappedIterator implements Iterator<Object>, KMappedMarker {

    public final CollectionEventSource source;
    public final Iterator<Object> inner;

    public MappedIterator(CollectionEventSource source) {
        this.source = source;
        // Takes the items iterator once, at construction, so the iteration order is fixed at that
        // moment.
        this.inner = source.items.iterator();
    }

    @Override
    public boolean hasNext() {
        return inner.hasNext();
    }

    @Override
    public Object next() {
        // The mapper is read from source on every call, not cached.
        return source.mapper.invoke(inner.next());
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
