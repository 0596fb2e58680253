package app.message.send

/**
 * A channel's message chunk: the range of message timestamps, oldest to latest, that the local cache
 * holds without gaps (the synced_range columns); [prevSyncDone] once nothing older is left to sync.
 */
class TimeRange2(
    var oldestTs: Long,
    var latestTs: Long,
    var prevSyncDone: Boolean = false,
) {
    operator fun contains(ts: Long): Boolean = ts in oldestTs..latestTs

    /** The chunk's ends under the names the sync and collection code reads them by. */
    val start: Long get() = oldestTs
    val end: Long get() = latestTs

    /** Folds [other] into this chunk; the older side's prevSyncDone goes with it. */
    fun merge(other: TimeRange2?) {
        if (other == null) return
        if (other.oldestTs < oldestTs) {
            oldestTs = other.oldestTs
            prevSyncDone = other.prevSyncDone
        }
        if (other.latestTs > latestTs) latestTs = other.latestTs
    }

    fun isOlderThan(other: TimeRange2): Boolean = latestTs < other.latestTs

    override fun equals(other: Any?): Boolean =
        other is TimeRange2 && oldestTs == other.oldestTs && latestTs == other.latestTs && prevSyncDone == other.prevSyncDone

    override fun hashCode(): Int = java.util.Objects.hash(oldestTs, latestTs, prevSyncDone)

    override fun toString(): String = "MessageChunk(range=[$oldestTs, $latestTs], prevSyncDone=$prevSyncDone)"
}
