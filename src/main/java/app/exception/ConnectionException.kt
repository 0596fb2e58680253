package app.exception

/** A socket-level failure: a ping without pong, or a request cut off by a closed connection. */
class ConnectionException : ErrorDetail {
    constructor(message: String?, cause: Throwable?) : super(message, 0, cause)
    constructor(message: String?, code: Int) : super(message, code)
}
