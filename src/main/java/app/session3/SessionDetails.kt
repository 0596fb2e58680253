/*
 * Holds one session id; as a data class, equality and hashing compare only that string.
 */
package app.session3

internal data class SessionDetails(val sessionId: String)
