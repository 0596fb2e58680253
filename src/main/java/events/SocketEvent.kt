package events

import app.tasks.DisconnectReason

/** What happened to the chat connection, as its listeners are told. */
sealed class SocketEvent

class DisconnectedEvent : SocketEvent()

class ConnectionFailedEvent : SocketEvent()

class ClosedEvent : SocketEvent()

class LogoutEvent(val reason: DisconnectReason) : SocketEvent()

class ReconnectFailedEvent : SocketEvent()
