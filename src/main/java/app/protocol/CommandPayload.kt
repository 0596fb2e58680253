package app.protocol

/**
 * A command sent over or received from the chat socket; payloads that are not socket frames keep
 * the default null type.
 */
interface CommandPayload {
    val commandType: CommandType?
        get() = null
}
