package protocol

import app.command.CommandPayloadGroup
import app.command.ExpirationCommand
import app.command.ReceiveSBCommand

/**
 * The groups the auth client sorts commands into: the session's (its expiry) and the connection's events go
 * to the connection manager, the other received frames to the stats.
 */
typealias SessionCommand = ExpirationCommand
typealias ConnectionCommand = CommandPayloadGroup
typealias StatCommand = ReceiveSBCommand
