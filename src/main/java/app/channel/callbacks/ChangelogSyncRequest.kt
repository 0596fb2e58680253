/*
 * Handles the results of changelog requests for one collection, with the constructor's kind
 * choosing between message changelogs (kind 0) and poll changelogs (any other kind). For message
 * changelogs, onResult stores the token, upserts the updated messages and removes the deleted ones
 * from the message cache while holding the cache's lock. It then sends one combined upsert result
 * to the collection. For poll changelogs, it writes the token to SyncPreferences, or removes it
 * there when it is null, then applies each poll to its cached message and reports the changed
 * messages. run and onNext only pass a mute check or a back-sync cache-fetch stat on to the
 * collection.
 */
package app.channel.callbacks

import app.message.BaseMessage
import sync.SyncPreferences
import app.request.BackSyncResult
import app.request.MessageChangeLogsResult as MessageChangelogs
import app.request.Observer
import app.request.PollChangeLogsResult
import app.stats.MeasuredOn
import app.stats.StatEvent
import prefs.PreferenceUtils
import app.units.MessageResponse
import app.units.Outcome
import app.units.ResponseHandler
import app.units.TimestampKey
import app.user.MuteState
import java.util.TreeSet

class ChangelogSyncRequest(val collection: BaseCollection, val kind: Int) : ResponseHandler, Observer<BackSyncResult> {

    override fun run() {
        // Passes MuteState.UNMUTED to the collection's checkMuted and does nothing else.
        this.collection.checkMuted(MuteState.UNMUTED)
    }

    // kind 0 handles message changelogs, any other kind poll changelogs
    fun onResult(outcome: Outcome) {
        when (kind) {
            0 -> {
                val d = collection
                if (outcome is MessageResponse) {

                    val result = outcome.value as MessageChangelogs
                    // The new token is written to the collection before any cache change, so it is
                    // already stored even if the upsert below throws.
                    d.pollToken = result.token
                    var updateResult = d.applyMessageUpsert(FeedEvent.MESSAGE_CHANGELOG, result.updatedMessages)
                    val cache = d.messageCache

                    // drop the deleted messages from the cache
                    val deleteResult = synchronized(cache) {
                        val removed = ArrayList<BaseMessage>()
                        // Matches are collected first and removed afterwards with removeAll,
                        // because removing from a TreeSet while a for-in loop walks it throws
                        // ConcurrentModificationException.
                        val set = cache.getMessages() as TreeSet<BaseMessage>
                        for (key in set) {
                            if (result.deletedMessageIds.contains(key.messageId)) {
                                removed.add(key)
                            }
                        }
                        set.removeAll(removed)
                        removed
                    }

                    // When no cached message matched a deleted id, updateResult is sent exactly as
                    // the upsert returned it.
                    if (!deleteResult.isEmpty()) {
                        // Going through a set collapses duplicates between the upsert's deletions and
                        // the changelog's, so one notification carries both.
                        val resultSet = updateResult.deleted.toMutableSet()
                        resultSet.addAll(deleteResult)
                        updateResult = updateResult.copy(deleted = resultSet.toList())
                    }
                    // This is called even when both the updates and the deletions were empty.
                    d.notifyCacheUpsertResults2(updateResult)
                } else if (outcome is TimestampKey) {
                }
            }
            else -> {
                val d = collection
                if (outcome is MessageResponse) {

                    val response = outcome.value as PollChangeLogsResult
                    val token = response.token
                    // The token is stored both in memory on the collection and, below, in
                    // SyncPreferences under the collection's own key.
                    d.lastSyncedPollToken = token
                    val tokenKey = d.lastSyncedPollTokenKey
                    // A null token removes the stored key instead of writing null, so a later read
                    // finds no value rather than an empty one.
                    if (token == null) {
                        PreferenceUtils.remove(SyncPreferences.getInstance(), tokenKey)
                    } else {
                        PreferenceUtils.putString(SyncPreferences.getInstance(), tokenKey, token)
                    }

                    val pollUpdates = ArrayList<BaseMessage>()
                    for (poll in response.updatedPolls) {
                        val msg = d.messageCache.findById(poll.messageId)
                        // Only cached messages for which updatePoll returns true are reported.
                        // Polls for messages not in the cache are dropped.
                        if (msg != null && msg.updatePoll(poll)) {
                            pollUpdates.add(msg)
                        }
                    }
                    // This is called even when pollUpdates is empty.
                    d.notifyMessagesUpdated(FeedEvent.POLL_CHANGELOG, pollUpdates, true)
                } else if (outcome is TimestampKey) {
                }
            }
        }
    }

    override fun onNext(obj: BackSyncResult) {
        // Each back-sync result only adds a cache-fetch stat measured on BACK_SYNC; the result
        // object itself is not read.
        this.collection.appendLocalCacheEventStat2(MeasuredOn.BACK_SYNC, StatEvent.CACHE_FETCH)
    }
}
