package app.context2;

/**
 * A suspended computation's resume point: it runs in a context and is resumed once with its result
 * (a value, or an outcome.Failure holding the exception).
 */
public interface Continuation<T> {
	ContextNode getContext();

	void resumeWith(Object result);
}
