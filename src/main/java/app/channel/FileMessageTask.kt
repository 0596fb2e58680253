package app.channel

import app.command.ReceiveSBCommand
import app.command.CommandSource
import app.command2.FileMessageCommand
import app.command2.ReceivedCommand
import com.google.android.gms.tasks.Tasks as ChannelTasks
import app.config.ConfigCache
import app.config.ConfigSnapshot
import app.context.SendbirdContext
import app.exception.ErrorDetail
import app.handler.CompletionHandler
import app.json.getNumberOrNull
import app.log.Logger2
import app.main.ChatComponents
import app.protocol.CommandType
import app.message.request.FileMessageRequest
import app.message.send.FileSendQueue
import app.units.ApiResponse
import app.units.ErrorResponse
import app.units.SuccessResponse
import com.google.android.gms.tasks.SuccessContinuation as TaskContinuation
import com.google.android.gms.tasks.Task as TaskResult
import app.util.callHandler
import com.google.gson.JsonObject
import socket.Cancellable

/**
 * Shared task object with three uses: sending a file message request, handling the response
 * to a read request of a [GroupChannel], or caching a config snapshot once a task succeeded.
 */
class FileMessageTask private constructor(
    private val channel: Any,
    private val broadcast: Boolean,
    private val context: Any
) : Cancellable, CommandSource, TaskContinuation<Void, ConfigSnapshot> {
    /**
     * The private constructor stores the second argument in context; which one was used decides
     * which of execute, onResponse or then may be called without a ClassCastException.
     */
    internal constructor(
        channel: FileSendQueue,
        message: FileMessageCommand,
        broadcast: Boolean
    ) : this(channel, broadcast, message)

    constructor(channel: GroupChannel, message: CompletionHandler?) : this(channel, false, message ?: CompletionHandler {})

    /**
     * broadcast is true here, which is what makes then store the snapshot in the cache.
     */
    constructor(channel: ConfigCache, message: ConfigSnapshot) : this(channel, true, message)

    /**
     * Sends the file message request built from the first uploaded file.
     *
     * @return The received command.
     */
    @Throws(ErrorDetail::class)
    override fun parse(): ReceiveSBCommand {
        val channel = channel as FileSendQueue
        val context = context as FileMessageCommand
        val ctx = channel.context
        val params = ctx.sessionId()
        val info = context.files.first()
        // A file size of -1 is replaced by the file count of the command.
        val size = if (info.fileSize == -1) context.fileCount else info.fileSize
        val result = FileMessageRequest(
            broadcast,
            context.requestId,
            context.parentMessageId,
            context.channelUrl,
            context.data,
            info.fileUrl,
            info.fileName,
            size,
            info.fileType,
            context.customType,
            context.extras,
            info.thumbnails,
            info.requireAuth,
            context.mentionType,
            context.mentionedUserIds,
            context.pushOption,
            context.metaArrays,
            context.criticalAlertOptions,
            context.replyToChannel,
            context.isPinned,
            context.files,
            context.scheduledAt,
            params,
        )
        val result1 = try {
            (ctx.components as ChatComponents)
                .requestQueue()
                .send(result, context.requestId)
                .get()
        } catch (e: Exception) {
            // Any failure while sending or waiting, including interruption, is reported as an
            // ErrorDetail with code 0.
            throw ErrorDetail(0, e)
        }
        // The when is exhaustive over the two response types; a failure rethrows the server's own
        // exception.
        return when (result1) {
            is SuccessResponse -> ReceivedCommand(
                CommandType.FILE,
                (result1.value as JsonObject).toString(),
                true,
            )
            is ErrorResponse -> throw result1.exception
        }
    }

    /**
     * Updates the read receipt and resets the unread counts after a successful read request.
     */
    override fun onResponse(result: ApiResponse) {
        val channel = channel as GroupChannel
        val success = result is SuccessResponse
        val handler = context as CompletionHandler
        if (success) {
            val end = channel
                .context
                .currentUser
            if (end != null) {
                // The read receipt moves only when the response carries a ts; without a current
                // user nothing is updated.
                val ts = ((result as SuccessResponse).value as ReceiveSBCommand).json.getNumberOrNull("ts")
                if (ts != null) {
                    channel.updateReadReceipt(ts.toLong(), end.data.userId, false)
                }
            }
            Logger2.debug("unreadMessageCount: ${channel.unreadMessageCount}, broadcast: $broadcast")
            val manager = channel.channelManager
            // Counts are reset and handlers notified only if something was unread or broadcast was
            // requested, which avoids a redundant change event.
            if (channel.unreadMessageCount > 0 || broadcast) {
                channel.updateUnreadMessageCount(0)
                channel.updateUnreadMentionCount(0)
                manager.upsertChannel(channel)
                manager.broadcast(true, BroadcastAction(channel, 2))
            }
            if (end != null) {
                // Sent even when nothing was unread, so read receipts reach listeners on every
                // successful read.
                manager.broadcastGroupChannel(ReadReceiptBroadcast(channel, end, 1))
            }
            callHandler(handler, NotifySuccess)
        } else if (result is ErrorResponse) {
            // A result that is neither success nor failure calls no handler.
            callHandler(handler, NotifyFailure(result, 0))
        }
    }

    override fun then(result: Void?): TaskResult<ConfigSnapshot> {
        val cache = channel as ConfigCache
        val snapshot = context as ConfigSnapshot
        if (broadcast) {
            synchronized(cache) {
                // Locked on the cache so concurrent tasks do not interleave writes to cachedTask.
                cache.cachedTask = ChannelTasks.forResult(snapshot)
            }
        }
        return ChannelTasks.forResult(snapshot)
    }
}
