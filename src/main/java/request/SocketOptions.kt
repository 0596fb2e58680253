package request

/** The websocket's options from the init params: whether its host lookup may fall back to DNS over HTTPS. */
class SocketOptions(val useDnsFallback: Boolean)
