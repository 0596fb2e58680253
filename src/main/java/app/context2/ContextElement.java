/*
 * An element of a context node that exposes the key identifying it.
 */
package app.context2;

public interface ContextElement extends ContextNode {
	ContextKey getKey();
}
