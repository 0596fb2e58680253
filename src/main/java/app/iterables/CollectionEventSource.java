package app.iterables;

import kotlin.jvm.functions.Function1;

/**
 * Items seen through a mapper; MappedIterator walks the items and maps each one on the way.
 */
public final class CollectionEventSource {
    public final Iterable<Object> items;
    public final Function1<Object, Object> mapper;

    public CollectionEventSource(Iterable<Object> items, Function1<Object, Object> mapper) {
        this.items = items;
        this.mapper = mapper;
    }
}
