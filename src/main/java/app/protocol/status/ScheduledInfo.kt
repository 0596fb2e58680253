/*
 * Holds the id, send time and creation params of a scheduled message, together with a mutable send
 * status. Equality, hashing and the string form use only the three constructor values, so the
 * status can change without altering how instances compare or hash in sets and maps.
 */
package app.protocol.status

import com.sendbird.android.params.ScheduledBaseMessageCreateParams

class ScheduledInfo(val scheduledMessageId: Long, val scheduledAt: Long, val scheduledMessageParams: ScheduledBaseMessageCreateParams?) {
    var status: SendStatus = SendStatus.PENDING

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScheduledInfo) return false

        if (scheduledMessageId != other.scheduledMessageId) return false
        if (scheduledAt != other.scheduledAt) return false
        if (scheduledMessageParams != other.scheduledMessageParams) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same three fields that equals checks, using the usual multiply-by-31
        // pattern, so equal instances hash alike.
        var result = scheduledMessageId.hashCode()
        result = 31 * result + scheduledAt.hashCode()
        // A null params object contributes 0, matching equals, which treats two null params as
        // equal.
        result = 31 * result + (scheduledMessageParams?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ScheduledInfo(scheduledMessageId=$scheduledMessageId, scheduledAt=$scheduledAt, scheduledMessageParams=$scheduledMessageParams)"
    }


}
