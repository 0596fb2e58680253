package app.session2

/**
 * Result meaning the session key is current again; refreshed is false when an earlier refresh had
 * already renewed it.
 */
data class SessionRefreshed(val refreshed: Boolean) : SessionUpdateResult()
