package app.layout;

import functions.ActionCallback;

/**
 * A type with a key and a type
 */
public interface KeyedType {

    /**
     * Returns a callback, not a plain value.
     */
    ActionCallback getKey();

    ActionCallback getType();
}
