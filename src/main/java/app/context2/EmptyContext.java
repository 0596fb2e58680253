package app.context2;

public final class EmptyContext implements ContextKey {
	/**
	 * Shared singleton instance; the class keeps no state of its own.
	 */
	public static final EmptyContext INSTANCE = new EmptyContext();
}
