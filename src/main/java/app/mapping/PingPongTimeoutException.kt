package app.mapping

import app.exception.ConnectionException

/** The socket failure of a ping without pong: the [ConnectionException] the pinger reports. */
typealias PingPongTimeoutException = ConnectionException
