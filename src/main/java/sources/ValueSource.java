package sources;

/** A source of one value, read when it is asked for. */
public interface ValueSource<T> {
    T get();
}
