/*
 * Contract for a context: fold over elements, lookup and removal by key, and combining with
 * another.
 */
package app.context2;

import kotlin.jvm.functions.Function2;

public interface ContextNode {
	Object fold(Object obj, Function2 appWidgetClickListener);
	ContextElement get(ContextKey contextKey);
	ContextNode minusKey(ContextKey contextKey);
	ContextNode plus(ContextNode contextNode);
}
