package session

import protocol.CommandDispatcher

/** Where the socket's parsed commands go: the session's side of the connection layer. */
interface SessionDispatcher : CommandDispatcher
