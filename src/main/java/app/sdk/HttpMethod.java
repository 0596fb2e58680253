/*
 * The three request methods this code names: GET, POST and DELETE.
 */
package app.sdk;

public enum HttpMethod {
	GET,
	POST,
	DELETE;

	HttpMethod() {
	}
}
