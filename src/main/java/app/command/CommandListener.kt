package app.command

import app.protocol.CommandPayload

/** Told of each command the connection layer receives. */
fun interface CommandListener {
    fun onCommand(command: CommandPayload)
}
