package app.channel.callbacks

import app.message.BaseMessage
import app.message.params.ParamsFlags

/**
 * Keeps only the parts of a message a collection's list params ask for ([ParamsFlags]): its
 * reactions and its thread summary are dropped when not included.
 */
fun BaseMessage.applyConfig(flags: ParamsFlags) {
    if (!flags.includeReactions) reactions.clear()
    if (!flags.includeThreadInfo) {
        replyCount = 0
        lastRepliedAt = 0L
    }
}
