package app.channel.callbacks

import app.result.UpsertResult
import app.util.MessageListUtils

/**
 * Kind 0: after an upsert was told to the app, the collection's synced range widens to the
 * messages it added, so a later gap check doesn't fetch them again.
 */
class CacheUpsertCallback(private val kind: Int, private val collection: BaseCollection, private val result: UpsertResult) :
    (BaseCollection) -> Unit {
    override fun invoke(target: BaseCollection) {
        val added = result.added
        if (added.isEmpty()) return
        collection.oldestTimestamp.updateOldest(MessageListUtils.oldestTimestampOf(added))
        collection.latestTimestamp.updateLatest(MessageListUtils.latestTimestampOf(added))
    }
}
