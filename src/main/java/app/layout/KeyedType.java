package app.layout;

import kotlin.jvm.functions.Function1;

/**
 * A type with a key and a type
 */
public interface KeyedType {

    /**
     * Returns a callback, not a plain value.
     */
    Function1 getKey();

    Function1 getType();
}
