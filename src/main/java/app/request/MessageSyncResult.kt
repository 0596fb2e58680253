/*
 * A value object for one page of a message sync: its direction, the range it produced or null, and
 * whether the loop should fetch again. Equality and hash use all three fields, with 31 as the
 * usual multiplier and a null range hashing to 0.
 */
package app.request

import app.message.send.MessageRange

internal class MessageSyncResult(
    val direction: Direction,
    val newMessageChunk: MessageRange?,
    val runLoopAgain: Boolean
) : BackSyncResult {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageSyncResult) return false

        if (direction != other.direction) return false
        if (newMessageChunk != other.newMessageChunk) return false
        if (runLoopAgain != other.runLoopAgain) return false

        return true
    }

    override fun hashCode(): Int {
        var result = direction.hashCode()
        result = 31 * result + (newMessageChunk?.hashCode() ?: 0)
        result = 31 * result + (if (runLoopAgain) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "MessageSyncResult(direction=$direction, newMessageChunk=$newMessageChunk, runLoopAgain=$runLoopAgain)"
    }
}
