package app.function;

/** A function of one value, as the sort helpers' streams and optionals take it. */
public interface Mapper {
    Object apply(Object value);
}
