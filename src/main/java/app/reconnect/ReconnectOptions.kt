package app.reconnect

/**
 * How a disconnected chat connection reconnects when it resumes: [suspended] and [forceReconnect]
 * are handed to the reconnecting state it moves to.
 */
data class ReconnectOptions(val suspended: Boolean, val forceReconnect: Boolean)
