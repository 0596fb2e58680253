package app.layout;

/**
 * Represents a range of items with a fixed size and a [KeyedType] owner.
 */
public final class IndexedRange {
    public final int size;
    public final int startIndex;
    public final Object key;

    /**
     * The owner is stored as an Object, so later reads need a cast to reach its KeyedType methods.
     */
    public IndexedRange(int startIndex, int size, KeyedType key) {
        this.startIndex = startIndex;
        this.size = size;
        this.key = key;
        // Fields are set before validation, so a rejected range never escapes, because the
        // constructor throws.
        if (startIndex < 0) {
            throw  new IllegalArgumentException("startIndex should be >= 0, but was " + startIndex);
        }

        // An empty range is rejected; the size must be at least 1.
        if (this.size <= 0) {
            throw  new IllegalArgumentException("size should be >0, but was " + this.size);
        }
    }
}
