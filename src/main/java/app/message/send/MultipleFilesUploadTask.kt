/*
 * Uploads the files of a multiple-files message one at a time on an executor. The task resubmits
 * itself after each file until the list is empty, then builds a FileMessageCommand from the
 * collected URL infos and flushes the channel's send queue. The files list is consumed from the
 * front on each run, so the current index comes from how many entries have been removed. On a
 * failed upload, the task shuts the executor down, drops the pending request and the queued item,
 * and reports the error through onFailure.
 */
package app.message.send

import app.channel.BaseChannel2
import app.handler.FileMessageCallback
import app.channel.GroupChannel
import app.command2.FileMessageCommand
import app.exception.ErrorDetail
import app.tasks2.ChannelTasks
import app.log.Logger2
import app.message.MultipleFilesMessage
import app.request.UploadFileRequest
import app.units.ApiResponse
import app.units.MessageResponse
import app.units.TimestampKey
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import com.sendbird.android.message.UploadableFileInfo
import com.sendbird.android.params.MultipleFilesMessageCreateParams
import java.io.File
import java.util.concurrent.ExecutorService

class MultipleFilesUploadTask(
    private val fileCount: Int,
    private val files: ArrayList<UploadableFileInfo>,
    private val message: MultipleFilesMessage,
    private val executor: ExecutorService,
    private val sender: MessageSender,
    private val result: SendItem,
    private val sendData: MultipleFilesMessageSendData,
    private val params: MultipleFilesMessageCreateParams,
    private val groupChannel: GroupChannel,
    private val onFailure: FileMessageCallback
) : Runnable {
    override fun run() {
        // The index is computed before removal: with fileCount 3 and 3 files left it is 0; with 1
        // file left it is 2.
        val fileIndex = fileCount - files.size
        val uploadableFileInfo = files.removeFirstOrNull()
        val sendItem = result
        val executor = executor
        val channel = groupChannel
        val sender = sender
        val message = message
        if (uploadableFileInfo == null) {
            Logger2.debug("sendMultipleFilesMessage: no more uploadableFileInfo. [${message.requestId}]")
            // Once every file is handled, the executor is shut down and this request's
            // pendingRequests entry is dropped.
            executor.shutdown()
            sender.pendingRequests.remove(message.requestId)
            val sentMessage = sendData.message as MultipleFilesMessage
            val uploadableFileUrlInfoList = ArrayList<UploadableFileUrlInfo>()
            // URL infos are read from params.uploadableFileInfoList, and entries that still lack
            // one are skipped.
            for (fileInfo in params.uploadableFileInfoList) {
                val urlInfo = fileInfo.uploadableFileUrlInfo
                if (urlInfo != null) {
                    uploadableFileUrlInfoList.add(urlInfo)
                }
            }
            sendItem.command = FileMessageCommand(
                sentMessage.requestId,
                sentMessage.parentMessageId,
                (sendData.channel as BaseChannel2).url,
                null,
                params.customType,
                params.data,
                params.mentionType,
                params.mentionedUserIds,
                params.pushNotificationDeliveryOption,
                params.metaArrays,
                params.appleCriticalAlertOptions,
                params.replyToChannel,
                params.isPinnedMessage,
                uploadableFileUrlInfoList,
                uploadableFileUrlInfoList.first().fileSize,
                params.pollId
            )
            sender.sendQueue.flush(channel)
        } else {
            val msg = uploadableFileInfo.fileUrlOrFile
            // Only a local file wrapped in a TimestampKey and not yet uploaded is sent; URL
            // entries and already uploaded ones are passed over.
            if (uploadableFileInfo.uploadableFileUrlInfo ==
                null && msg is TimestampKey) {
                Logger2.debug("sendMultipleFilesMessage: [${message.requestId}][$fileIndex] try upload file")
                val file = msg.value as File
                // A validation error becomes a failed TimestampKey outcome without any request
                // being sent.
                val validationError = sender.validateFile(file)
                val uploadResult = if (validationError != null) {
                    TimestampKey(validationError)
                } else {
                    val request = UploadFileRequest(
                        message.requestId,
                        file,
                        uploadableFileInfo.fileName,
                        uploadableFileInfo.fileType,
                        uploadableFileInfo.thumbnailSizes,
                        channel.url,
                        null
                    )
                    // get() blocks this executor thread until the upload response arrives, which
                    // keeps the uploads strictly one after another.
                    val response = sender.context.components.requestQueue().send(request, null).get() as ApiResponse
                    sender.handleUploadResult(request, response)
                }
                if (uploadResult is MessageResponse) {
                    Logger2.debug("sendFileMessage: upload file succeeded [$${message.requestId}]. uploadableFileInfo: ${uploadResult.value}")
                    // A copy of the returned URL info is stored on this file's entry.
                    uploadableFileInfo.uploadableFileUrlInfo = (uploadResult.value as UploadableFileUrlInfo).copy()
                } else if (uploadResult is TimestampKey) {
                    val error = uploadResult.value as ErrorDetail
                    Logger2.debug("sendMultipleFilesMessage: upload file failed [${message.requestId}]. error: $error")
                    // On failure, the executor, pending request and queued item are all cleaned up
                    // before onFailure is told.
                    executor.shutdown()
                    sender.pendingRequests.remove(message.requestId)
                    sender.sendQueue.remove(channel, sendItem)
                    sender.onSendMessageFailed(channel, message, error, onFailure)
                }
            } else {
                Logger2.debug("sendMultipleFilesMessage: [${message.requestId}][$fileIndex] is url or already uploaded")
            }
            // Schedules this task again for the next file.
            ChannelTasks.submit(executor, this)
        }
    }
}
