/*
 * Supplies the client secret and the client token as strings.
 */
package app.sdk;

public interface AppCredentials {

	public abstract String getClientSecret();

	public abstract String getClientToken();
}
