package parser

import app.command.ReceiveSBCommand

/** Turns one socket frame into the command it carries, or null when the frame is not its kind. */
interface CommandParser {
    fun parse(payload: String): ReceiveSBCommand?
}
