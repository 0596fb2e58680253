/*
 * Exposes a value and a predicate for testing objects.
 */
package app.util3;

public interface ValueFilter {
	Object getValue();

	boolean matches(Object obj);
}
