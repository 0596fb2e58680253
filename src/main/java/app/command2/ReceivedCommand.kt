package app.command2

import app.command.ReceiveSBCommand
import app.protocol.CommandType

/** A chat frame received (or a REST answer standing for one, [fromFallbackApi]) with no command class of its own. */
open class ReceivedCommand(commandType: CommandType, payload: String, fromFallbackApi: Boolean) :
    ReceiveSBCommand(commandType, payload, fromFallbackApi)
