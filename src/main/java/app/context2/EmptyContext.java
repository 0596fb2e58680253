package app.context2;

import kotlin.jvm.functions.Function2;

public final class EmptyContext implements ContextKey, ContextNode {
	/**
	 * Shared singleton instance; the class keeps no state of its own.
	 */
	public static final EmptyContext INSTANCE = new EmptyContext();

	// The context with no elements: folding gives the initial value back, lookups find nothing.
	public Object fold(Object obj, Function2 appWidgetClickListener) {
		return obj;
	}

	public ContextElement get(ContextKey contextKey) {
		return null;
	}

	public ContextNode minusKey(ContextKey contextKey) {
		return this;
	}

	public ContextNode plus(ContextNode contextNode) {
		return contextNode;
	}
}
