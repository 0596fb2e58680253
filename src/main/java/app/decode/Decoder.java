/*
 * Contract for a decode step that may suspend and throw IOException.
 */
package app.decode;

import kotlin.coroutines.Continuation;

public interface Decoder {
	Object decode(Continuation continuation) throws java.io.IOException;
}
