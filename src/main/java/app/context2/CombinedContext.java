package app.context2;

import java.io.Serializable;

/**
 * Serialized form of a context, holding its elements as an array in order.
 */
public final class CombinedContext implements Serializable {
	public final ContextNode[] elements;

	public CombinedContext(ContextNode[] elementsArray) {
		this.elements = elementsArray;
	}

	// Rebuilds the context on deserialization by adding each element to an empty context.
	private final Object readResolve() {
		// Starting from the empty node means each plus call rebuilds the combined context in array
		// order.
		ContextNode elementToAdd = EmptyContext.INSTANCE;
		for (ContextNode element : elements) {
			elementToAdd = elementToAdd.plus(element);
		}
		return elementToAdd;
	}
}
