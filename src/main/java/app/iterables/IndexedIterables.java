package app.iterables;

/**
 * Extends ItemIterable with start and end slicing by a count.
 */
public interface IndexedIterables extends ItemIterable {

    ItemIterable sliceStart(int count);

    ItemIterable sliceEnd(int count);
}
