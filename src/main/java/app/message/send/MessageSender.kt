/*
 * Sends user and file messages for a channel: each send path builds or rebuilds a pending message,
 * hands it to resendIfPending, fails early when no user is connected, then stores the pending copy
 * in the channel repository before dispatching it. User messages go out as a
 * TranslateMessageCommand on the request queue, with SendAckHandler receiving the reply. File
 * messages are queued in FileSendQueue first; a local file is then validated and uploaded, and
 * handleUploadResult turns the upload response into a MessageResponse or an error wrapped in
 * TimestampKey for FileUploadResultHandler. The success and failure paths update the cache and
 * post their result tasks through ChannelTasks onto one single-thread executor. The auto resender
 * is started and cleared while holding a lock on the resender itself.
 */
package app.message.send

import app.channel3.ChannelManager
import app.command2.TranslateMessageCommand
import app.common.AutoResender
import app.tasks2.ChannelTasks
import app.context.SendbirdContext
import app.handler.MessageCallback
import app.handler.UserMessageCallback
import app.json.getBooleanOrDefault
import app.json.getIntOrDefault
import app.json.getJsonArrayOrNull
import app.json.getStringOrDefault
import app.log.LogCategory
import app.log.Logger2
import app.progress.MultiProgressHandler
import app.progress.ProgressHandler
import app.session2.DispatchingHandler
import app.tasks.MultiTaskCallable
import app.request.UploadFileRequest as FileInfo
import app.web.MultiCallbackAdapter
import android.webkit.MimeTypeMap
import socket.Cancellable
import com.google.gson.JsonObject
import app.units.MessageResponse
import app.units.Outcome
import app.units.TimestampKey
import app.units.ApiResponse
import app.units.ErrorResponse
import app.units.SuccessResponse
import app.channel.BaseChannel
import app.channel.GroupChannel
import app.handler.FileMessageCallback
import com.sendbird.android.exception.SendbirdChatException
import app.exception.ErrorDetail
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import app.message.BaseMessage
import app.message.FileMessage2
import app.message.SendingStatus
import app.message.UserMessage
import com.sendbird.android.params.FileMessageCreateParams
import com.sendbird.android.params.UserMessageCreateParams
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService

/**
 * Coordinates sending, upload and resend for every channel; each send method returns its message
 * at once and reports the final outcome later through the handler.
 */
class MessageSender(
    val context: SendbirdContext,
    val channelManager: ChannelManager,
    val autoResender: AutoResender? = null
) {
    /**
     * File sends are added here before any upload starts, so each item keeps its place in the
     * channel's queue while its upload runs.
     */
    val sendQueue = FileSendQueue(context, channelManager)
    /**
     * One worker thread runs the success, failure and resend tasks submitted by this class.
     */
    val executor: ExecutorService = java.util.concurrent.Executors.newSingleThreadExecutor(app.units.NamedThreadFactory2("msm-m"))
    val pendingRequests = ConcurrentHashMap<Any, Any>()

    /**
     * Does nothing without an auto resender; otherwise it marks the resender connected and drains
     * its queue while holding the lock that clearResendQueue also takes, so the two can't
     * interleave.
     */
    fun startAutoResender() {
        Logger2.debug("startAutoResender() called. auto resender exists: ${autoResender != null}")
        autoResender?.let { resender ->
            synchronized(resender) {
                Logger2.debugWithTag(LogCategory.AUTO_RESENDER, "onConnected")
                resender.connected.set(true)
                resender.processQueue()
            }
        }
    }

    fun sendUserMessage(channel: BaseChannel, params: UserMessageCreateParams, pendingMessage: UserMessage?, handler: UserMessageCallback?): UserMessage {
        // A pending message is resent by working on the object BaseMessage.clone returns, reset to
        // PENDING with a fresh createdAt, rather than on the object the caller passed.
        val message = if (pendingMessage != null) {
            (BaseMessage.clone(pendingMessage) as UserMessage).apply {
                sendingStatus = SendingStatus.PENDING
                createdAt = System.currentTimeMillis()
            }
        } else {
            UserMessage(context, channelManager, channel, params)
        }

        // This runs before the connection check, so a pending message that is not yet registered
        // for auto-resend gets its resend task even when no user is connected.
        resendIfPending(channel, message)
        // With no current user the send fails with code 4; the message is still returned and the
        // failure reaches the handler through the executor.
        if (context.currentUser == null) {
            onSendMessageFailed(channel, message, SendbirdChatException("Connection must be made before you send message.", 4), handler)
            return message
        }

        // The adapter exists only for the fallback API; otherwise the command's last argument is
        // null.
        val composition = if (params.useFallbackApi) MultiCallbackAdapter(context, channel, message, params) else null
        val messageData = message.requestId
        val parentId = params.parentMessageId
        val channelUrl = channel.url
        val text = params.message
        val translationTargetLanguages = params.translationTargetLanguages
        val command = TranslateMessageCommand(
            messageData, parentId, channelUrl, text, params.data, params.customType, params.mentionType,
            params.mentionedMessageTemplate, params.mentionedUserIds, params.pushNotificationDeliveryOption,
            params.metaArrays, translationTargetLanguages, params.appleCriticalAlertOptions,
            params.pollId, params.replyToChannel, params.isPinnedMessage, composition
        )
        // the pending copy enters the cache: the channel's collections show it (LOCAL_MESSAGE_PENDING_CREATED)
        channelManager.getChannelRepository().updateChannelAndMessages(channel, listOf(message))
        val requestQueue = channelManager.requestQueue
        // SendAckHandler receives the server's reply and decides between the success and failure
        // paths for this message.
        val task = SendAckHandler(this, channel, message, handler)
        requestQueue.sendCommand(true, command, task)
        return message
    }

    /**
     * Returns null only when validation of the file source or building a new message throws; every
     * other path returns the pending message.
     */
    fun sendFileMessage(channel: BaseChannel, params: FileMessageCreateParams, pendingMessage: FileMessage2?, handler: MessageCallback?): FileMessage2? {
        // Reading fileUrlOrFile is the validation step: an ErrorDetail here is reported
        // synchronously to the handler and no message is created or cached.
        try {
            params.fileUrlOrFile
        } catch (e: ErrorDetail) {
            Logger2.debug("onValidationFailed: exception: $e")
            // The handler is matched in this order, and any other kind is only logged.
            when (val callback: Any? = handler) {
                is UserMessageCallback -> callback.onResult(null, e)
                is MessageCallback -> callback.onResult(null, e)
                is FileMessageCallback -> callback.onResult(null, e)
                else -> Logger2.warn("Failed validation for unsendable message from SDK: $handler")
            }
            return null
        }

        val message = when {
            pendingMessage != null -> {
                // The extras are copied onto the instance rebuilt from the pending message's JSON,
                // as a separate step after construction.
                val fileData = pendingMessage.extras
                FileMessage2(pendingMessage.context(), pendingMessage.channelManager(), pendingMessage.toJson()).apply {
                    extras.putAll(fileData)
                    sendingStatus = SendingStatus.PENDING
                    createdAt = System.currentTimeMillis()
                }
            }
            else -> try {
                // A failure while filling in params returns null without calling the handler.
                createFileMessage(channel, params)
            } catch (e: ErrorDetail) {
                return null
            }
        }
        resendIfPending(channel, message)

        if (context.currentUser == null) {
            onSendMessageFailed(channel, message, SendbirdChatException("Connection must be made before you send message.", 4), handler)
            return message
        }

        // Failing to build the uploadable info reports through onSendMessageFailed, and the
        // message is returned without being cached or queued.
        val uploadableFileInfo = try {
            params.getOrCreateUploadableFileInfo()
        } catch (e: ErrorDetail) {
            onSendMessageFailed(channel, message, e, handler)
            return message
        }

        // the pending copy enters the cache, as in sendUserMessage (LOCAL_MESSAGE_PENDING_CREATED)
        channelManager.getChannelRepository().updateChannelAndMessages(channel, listOf(message))
        // The item is given this sender's success and failure methods, so queued file sends finish
        // through the same cache and executor paths as user messages.
        val callback = FileUploadItem(
            channel, message, uploadableFileInfo, handler,
            this::onSendMessageSucceeded,
            this::onSendMessageFailed
        )
        val useFallbackApi = params.useFallbackApi
        val task2 = callback.createCommand(params)
        val sendItem = SendItem(callback, useFallbackApi, task2, callback::onFileSent)
        // The item is queued before any upload starts. A URL-based file, MessageResponse, skips the
        // upload below and relies on this queued item alone.
        sendQueue.add(channel, sendItem)

        // Local files are validated, then uploaded
        if (uploadableFileInfo.fileUrlOrFile is TimestampKey) {
            // A dispatching progress handler is made only when the caller's handler implements a
            // progress interface; otherwise the upload request gets null.
            val progressHandler = if (handler !is ProgressHandler && handler !is MultiProgressHandler) {
                null
            } else {
                DispatchingHandler(22, this, handler)
            }
            val requestId = message.requestId
            val file = (uploadableFileInfo.fileUrlOrFile as TimestampKey).value as File
            val fileName = params.fileName
            val mimeType = params.mimeType
            val thumbnailSizes = params.thumbnailSizes
            val channelUrl = channel.url
            val resultHandler = FileUploadResultHandler(message, callback, sendItem, params, this, channel, handler, 0)
            // A local validation error goes to the same result handler as an upload error, wrapped
            // in TimestampKey, and no upload request is sent.
            val validationError = validateFile(file)
            if (validationError != null) {
                resultHandler.invoke(TimestampKey(validationError))
            } else {
                val fileInfo = FileInfo(requestId, file, fileName, mimeType, thumbnailSizes, channelUrl, progressHandler)
                // The response is converted by handleUploadResult before the result handler sees
                // it.
                context.components.requestQueue().send(fileInfo, Cancellable { resultHandler.invoke(handleUploadResult(fileInfo, it)) })
            }
        }
        return message
    }

    /**
     * Missing fields in a successful upload fall back to an empty url, require_auth false and
     * file_size -1; the file name and MIME type come from the request, not from the response.
     */
    fun handleUploadResult(fileInfo: FileInfo, result: ApiResponse): Outcome {
        return when (result) {
            is SuccessResponse -> {
                Logger2.debug("uploadFile: upload file succeeded [${fileInfo.requestId}]")
                val json = result.value as JsonObject
                val legacyFileInfo = UploadableFileUrlInfo(
                    json.getStringOrDefault("url", ""),
                    json.getJsonArrayOrNull("thumbnails"),
                    json.getBooleanOrDefault("require_auth", false),
                    json.getIntOrDefault("file_size", -1),
                    fileInfo.fileName,
                    fileInfo.mimeType
                )
                MessageResponse(legacyFileInfo)
            }
            is ErrorResponse -> {
                Logger2.debug("uploadFile: upload file failed [${fileInfo.requestId}]")
                val originalException = result.exception
                // While offline, a connection error is reported as an upload error
                val exception = when {
                    // Online, the error is passed through unchanged. Offline, only code 800120 is
                    // wrapped: for example, an offline failure with 800120 becomes ErrorDetail
                    // 800200, keeping the original as its cause.
                    !context.networkOffline.get() -> originalException
                    originalException.code == 800120 ->
                        ErrorDetail(
                            "Internet is not available before uploading a file.",
                            800200,
                            result.exception
                        )
                    else -> originalException
                }
                TimestampKey(exception)
            }
        }
    }

    /**
     * When isMarkAsRead is true the cache update is skipped, but the group channel update and the
     * success task still run.
     */
    fun onSendMessageSucceeded(channel: BaseChannel, message: BaseMessage, isMarkAsRead: Boolean, handler: Any?) {
        message.sendingStatus = SendingStatus.SUCCEEDED
        // the sent message takes its pending copy's place in the cache (PENDING_TO_SUCCEEDED) and, as a
        // received one does (ChannelManager.handleNewMessage), becomes its group channel's last message
        if (!isMarkAsRead) channelManager.getChannelRepository().updateChannelAndMessages(channel, listOf(message))
        // The channel is upserted only when applyReceivedMessage reports a change.
        if (channel is GroupChannel && channel.applyReceivedMessage(message, true)) channelManager.upsertChannel(channel)
        ChannelTasks.submit(executor, SendSucceededTask(channel, this, handler, message, isMarkAsRead))
    }

    /**
     * Only logs and queues the failure task; the pending copy in the cache is not changed here.
     */
    fun onSendMessageFailed(channel: BaseChannel, message: BaseMessage, e: ErrorDetail, handler: Any?) {
        Logger2.debug("channel: ${channel.url}, pendingMessage: (${message.requestId}, ${message.messageId}), exception: $e")
        ChannelTasks.submit(executor, SendFailedTask(message, e, this, channel, handler))
    }

    /**
     * Checks run in order: the file must exist (800110), app info must be loaded (code 4, also
     * logged), and the size must not exceed uploadSizeLimit. With a limit of 1000 bytes, a
     * 1000-byte file passes and a 1001-byte file gets 800260.
     */
    fun validateFile(file: File): ErrorDetail? {
        if (!file.exists()) {
            return ErrorDetail("File does not exist at path ${file.absolutePath}.", 800110)
        }
        val appInfo = context.appInfo ?: run {
            val exception = SendbirdChatException("appInfo is not set when checked before trying to upload a file message.", 4)
            Logger2.warn(exception.message)
            return exception
        }
        return if (appInfo.uploadSizeLimit < file.length()) {
            ErrorDetail("Please check file size before sending using SendbirdChat.appInfo.uploadSizeLimit.", 800260)
        } else null
    }

    /**
     * Fills in missing values on the caller's params before the message is built. A URL source
     * gets "" for name and MIME type and 0 for size. A local file uses its own name, a MIME type
     * from its extension (photo.jpg gives image/jpeg, an unknown extension gives ""), and its
     * length when the size is null or 0.
     */
    @Throws(ErrorDetail::class)
    fun createFileMessage(channel: BaseChannel, params: FileMessageCreateParams): FileMessage2 {
        when (val data = params.fileUrlOrFile) {
            is MessageResponse -> {
                params.fileName = params.fileName ?: ""
                params.mimeType = params.mimeType ?: ""
                params.fileSize = params.fileSize ?: 0
            }
            is TimestampKey -> {
                val file = data.value as File
                params.fileName = (params.fileName?.takeIf { it.isNotEmpty() } ?: file.name)
                params.mimeType = (params.mimeType?.takeIf { it.isNotEmpty() }
                    ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)) ?: "")
                params.fileSize = (params.fileSize?.takeIf { it != 0 } ?: file.length().toInt())
            }
        }
        return FileMessage2(context, channelManager, channel, params)
    }

    /**
     * Only a PENDING message that is not yet registered for auto-resend gets a resend task, so
     * calling this twice for a registered message does nothing.
     */
    fun resendIfPending(channel: BaseChannel, pendingMessage: BaseMessage) {
        if (pendingMessage.sendingStatus == SendingStatus.PENDING && !pendingMessage.isAutoResendRegistered) {
            ChannelTasks.submit(executor, MultiTaskCallable(this, channel, pendingMessage, 9))
        }
    }

    /**
     * Under the resender's lock, running futures are cancelled with interruption, and each queued
     * message is cancelled in the repository. The queue is iterated through a snapshot, so
     * clearing it afterwards does not disturb that loop.
     */
    fun clearResendQueue() {
        autoResender?.let { resender ->
            synchronized(resender) {
                Logger2.debugWithTag(LogCategory.AUTO_RESENDER, "clearAll")
                resender.futures.forEach { it.cancel(true) }
                resender.futures.clear()
                val repository = resender.channelManager.channelRepository
                resender.queue.toList().forEach { repository.cancelMessage(it) }
                resender.queue.clear()
            }
        }
    }
}
