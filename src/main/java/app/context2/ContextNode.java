package app.context2;

import callbacks.AppWidgetClickListener;

public interface ContextNode {
	Object fold(Object obj, AppWidgetClickListener appWidgetClickListener);
	ContextElement get(ContextKey contextKey);
	ContextNode minusKey(ContextKey contextKey);
	/**
	 * plus and minusKey return nodes, and readResolve relies on the returned value.
	 */
	ContextNode plus(ContextNode contextNode);
}
