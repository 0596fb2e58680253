package app.channel

import app.message.BaseMessage

/** The message lists the collections hand on; a single message becomes a list of one. */
object MessageLists {
    @JvmStatic
    fun of(message: BaseMessage): List<BaseMessage> = listOf(message)
}
