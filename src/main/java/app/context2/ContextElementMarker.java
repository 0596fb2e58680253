/*
 * Context element interface that adds only the constant DEFAULT_VALUE, zero.
 */
package app.context2;

public interface ContextElementMarker extends ContextElement {
	public static final int DEFAULT_VALUE = 0;
}
