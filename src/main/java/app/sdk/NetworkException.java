/*
 * SdkException subtype built from a message, inheriting that constructor's behavior.
 */
package app.sdk;

public final class NetworkException extends SdkException {
    public NetworkException(String message) {
        super(message);
    }
}
