package app.decode;

import app.context2.Continuation;

public interface Decoder {
	/**
	 * Takes a continuation so implementations may suspend; DrawableDecoder always returns
	 * immediately.
	 */
	Object decode(Continuation continuation);
}
