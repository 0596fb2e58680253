package protocol

import app.protocol.CommandPayload

/** Takes each command the socket delivers (a parsed frame, or the unread counts it carries). */
interface CommandDispatcher {
    fun dispatch(command: CommandPayload)
}
