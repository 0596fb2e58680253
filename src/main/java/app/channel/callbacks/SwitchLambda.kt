/*
 * Turns a GroupChannel, a Boolean or a collection element into a side effect or a string, chosen
 * by the kind fixed at construction and the object captured with it. invoke casts both p1 and
 * captured to the types its branch expects, so a kind paired with the wrong objects fails with
 * ClassCastException. Any kind outside the listed branches throws UnsupportedOperationException
 * instead of returning.
 */
package app.channel.callbacks

import android.content.ContentValues
import app.channel.GroupChannel
import logging.LogTag
import logging.Logger2 as UserInfo
import app.dialog.LoadingDialog
import app.request.CreateMessageChunkSync as MessageChunkCreateSync
import app.request.ExtendMessageChunkSync as MessageChunkExtendSync
import app.request.TaskState
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Lambda

// The branches of the merged lambda whose classes build (kind 8, the SDK's channel row, and
// 9, 10, 11, 17, 18); the whole class is in app/channel/callbacks/pending/SwitchLambda.kt until its
// other branches' classes build.
class SwitchLambda(@JvmField val kind: Int, @JvmField val captured: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            8 -> {
                // Fills the captured ContentValues in place. The result is Unit when every column
                // was written, and null when the channel has no message chunk; in that case the
                // three synced_range columns are left unset.
                val channel = p1 as GroupChannel
                val url = channel.url
                val values = this.captured as ContentValues
                values.put("channel_url", url)
                values.put("created_at", channel.createdAt)
                values.put("has_last_message", if (channel.lastMessage == null) 0 else 1)
                // refreshState runs after has_last_message is written, so every flag column below
                // is read after it.
                channel.refreshState()
                values.put("is_frozen", if (channel.isFrozen) 1 else 0)
                values.put("is_super", if (channel.isSuper) 1 else 0)
                values.put("is_broadcast", if (channel.isBroadcast) 1 else 0)
                values.put("is_exclusive", if (channel.isExclusive) 1 else 0)
                values.put("is_public", if (channel.isPublic) 1 else 0)
                values.put("custom_type", channel.customType)
                values.put("member_count", channel.memberCount)
                values.put("member_state", channel.myMemberState.name.lowercase())
                values.put("channel_name", channel.name)
                val lastMessage = channel.lastMessage
                val lastMessageTs: Long
                if (lastMessage != null) {
                    lastMessageTs = lastMessage.createdAt
                } else {
                    val createdAt = channel.createdAt
                    // With no last message, the creation time is converted from milliseconds to
                    // whole seconds, truncating; for example, 5_250 becomes 5.
                    lastMessageTs = TimeUnit.MILLISECONDS.toSeconds(createdAt)
                }
                values.put("last_message_ts", lastMessageTs)
                // With local caching off, reset is always false, so the chunk branch is taken
                // whatever chunkReset holds.
                val reset = if ((channel.context.localCacheEnabled as AtomicBoolean).get()) channel.chunkReset else false
                if (reset) {
                    values.put("synced_range_oldest", 0)
                    values.put("synced_range_latest", 0)
                    values.put("synced_range_prev_done", 0)
                } else {
                    val chunk = channel.messageChunk ?: return null
                    values.put("synced_range_oldest", chunk.oldestTs)
                    values.put("synced_range_latest", chunk.latestTs)
                    values.put("synced_range_prev_done", if (chunk.prevSyncDone) 1 else 0)
                }
                return Unit
            }
            9 -> {
                val channel = p1 as GroupChannel
                val handlers = UserInfo.handlers
                val tag = LogTag.MESSAGE_SYNC
                val sync = this.captured as MessageChunkCreateSync
                UserInfo.tagged(
                    tag,
                    "MessageChunkCreateSync:run. " + sync.channel.summary() + ". chunk: " + channel.messageChunk +
                        ", super: " + channel.isSuper + ", startingTs: " + sync.startingTs
                )
                // Hands back the chunk as it is, which may be null.
                return channel.messageChunk
            }
            10 -> {
                val channel = p1 as GroupChannel
                val handlers = UserInfo.handlers
                val tag = LogTag.MESSAGE_SYNC
                val sync = this.captured as MessageChunkExtendSync
                UserInfo.tagged(
                    tag,
                    "MessageChunkExtendSync:run. " + sync.channel.summary() + ". chunk: " + channel.messageChunk +
                        ", super: " + channel.isSuper
                )
                // The task is marked RUNNING only after the log line, and before the chunk is
                // returned.
                sync.updateState(TaskState.RUNNING)
                return channel.messageChunk
            }
            11 -> {
                val hide = p1 as Boolean
                val loadingDialog = this.captured as LoadingDialog
                // The dialog changes only when it is in the other state, so repeated true or
                // repeated false values leave it as it is.
                if (hide) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss()
                    }
                } else if (!loadingDialog.isShowing()) {
                    loadingDialog.show()
                }
                return Unit
            }
            17 -> {
                // The identity check keeps a collection that contains itself from recursing into
                // its own toString. A null element prints as "null".
                return if (p1 === this.captured as AbstractCollection<*>) "(this Collection)" else p1.toString()
            }
            18 -> {
                val entry = p1 as Map.Entry<*, *>
                val map = this.captured as AbstractMap<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // Produces "key=value", for example "a=1". A key or value that is the map itself
                // prints as "(this Map)" rather than recursing.
                val withKey = builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                return withKey.append(if (value !== map) value.toString() else "(this Map)").toString()
            }
            else -> throw UnsupportedOperationException("SwitchLambda kind $kind")
        }
    }
}
