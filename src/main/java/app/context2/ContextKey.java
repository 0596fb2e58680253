/*
 * Empty marker type used as the key for looking up context elements.
 */
package app.context2;

public interface ContextKey {}
