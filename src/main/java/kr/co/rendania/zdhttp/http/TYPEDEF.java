/*
 * Enums for request outcomes, HTTP methods and request stages; HttpParam stores the method by its
 * name.
 */
package kr.co.rendania.zdhttp.http;

public class TYPEDEF {

	public enum E_HTTP_ERROR {
		PREPARE, SUCCEED, SOCKET_TIMEOUT, EXECUTE_TIMEOUT, CANCELED, IO_EXCEPTION
	}

	public enum E_HTTP_METHOD {
		GET, POST, PUT, DELETE, PATCH
	}

	public enum E_HTTP_STEP {
		INIT, CONNECT, REQUEST, RESPONSE
	}
}
