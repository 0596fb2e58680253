/*
 * Declares aliases only, so each name is the same type as its command and no conversion happens
 * between them.
 */
package app.connection

import command.ConnectedCommand
import command.ConnectingCommand
import command.ConnectionClosedCommand
import command.DisconnectedCommand
import command.LogoutCommand
import command.ReconnectingCommand

/** The connection's events under the names the chat layer's handlers use. */
typealias Authenticated = ConnectedCommand
/**
 * A second name for ConnectedCommand, interchangeable with Authenticated.
 */
typealias LoginEvent = ConnectedCommand
typealias Authenticating = ConnectingCommand
typealias Reconnect = ReconnectingCommand
typealias ConnectionLost = DisconnectedCommand
typealias ConnectionClosed = ConnectionClosedCommand
typealias LoggedOut = LogoutCommand
/**
 * The same type as LoggedOut.
 */
typealias LogoutEvent = LogoutCommand
