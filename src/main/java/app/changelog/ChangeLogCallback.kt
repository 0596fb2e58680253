package app.changelog

import app.channel.callbacks.BaseCollection
import app.token.TokenDataSource

/**
 * Where a message collection's changelog sync resumes: kind 17 the message changelog (the token
 * of its last page, kept in the collection's pollToken), kind 18 the poll changelog (the last
 * synced poll token). Before any token the sync starts from the newest message the collection
 * holds; refresh drops a token the server rejected, so the next page starts from that time.
 */
class ChangeLogCallback(private val kind: Int, private val collection: BaseCollection) : TokenDataSource {
    override val token: String?
        get() = if (kind == 17) collection.pollToken else collection.lastSyncedPollToken

    override val defaultTimestamp: Long?
        get() = collection.latestTimestamp.get()

    override fun refresh() {
        if (kind == 17) collection.pollToken = null else collection.lastSyncedPollToken = null
    }
}
