/*
 * Builds a Decoder for a given input object and request options.
 */
package app.decode;

public interface DecoderFactory {
	Decoder createDecoder(Object obj, coil.request.Options requestContext);
}
