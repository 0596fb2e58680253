package app.message.send

import app.channel2.TaskItem
import app.message.BaseMessage

/** A page of loaded messages; [hasNext] and [isContinuity] are null when they were not asked for. */
class MessagePage(messages: List<BaseMessage>, val hasNext: Boolean? = null, val isContinuity: Boolean? = null) {
    val messages: MutableList<BaseMessage> = messages.toMutableList()

    override fun toString(): String = "MessagePage(size=${messages.size}, hasNext=$hasNext, isContinuity=$isContinuity)"
}

/** Where a page of messages came from: the local cache or the server. */
sealed class MessageSourceState {
    /** True when the page has no gap in it, so a collection may show it as it is. */
    abstract fun isContinuous(): Boolean

    companion object {
        /** A page the cache held in full. */
        @JvmField
        val CACHE: MessageSourceState = CacheFlag(true)
    }
}

/** From the local cache; [continuous] is false when the cache only stood in for a failed server load. */
data class CacheFlag(val continuous: Boolean) : MessageSourceState() {
    override fun isContinuous(): Boolean = continuous
}

/** From the server, which always answers with a continuous page. */
object RemoteFlag : MessageSourceState() {
    override fun isContinuous(): Boolean = true

    override fun toString(): String = "RemoteFlag"
}

/**
 * The result of a load: its [source], the page, what writing the page into the cache did to each
 * message ([upsertResults]), whether the cache answered it, whether a fetch of the range was started,
 * and whether older messages remain ([hasPrev], null when none were asked for).
 */
class SyncResult(
    val source: MessageSourceState,
    val messagePage: MessagePage,
    val upsertResults: List<TaskItem>,
    val isCacheHit: Boolean,
    val fetched: Boolean,
    val hasPrev: Boolean?,
) {
    constructor(source: MessageSourceState, messagePage: MessagePage, isCacheHit: Boolean, hasPrev: Boolean?) :
        this(source, messagePage, emptyList(), isCacheHit, false, hasPrev)

    override fun toString(): String = "SyncResult(source=$source, messagePage=$messagePage, isCacheHit=$isCacheHit, hasPrev=$hasPrev)"
}

/** True when every one of [messages] was created inside this chunk. */
fun TimeRange2.coversAll(messages: List<BaseMessage>): Boolean = messages.all { it.createdAt in this }
