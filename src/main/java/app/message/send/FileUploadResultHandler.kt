package app.message.send

import app.action.ActionCallback
import app.channel.BaseChannel2
import app.exception.ErrorDetail
import app.input.EventTarget
import app.layout.LayoutHolder
import app.log.Logger2
import app.message.FileMessage2
import app.handler.MessageCallback
import app.units.MessageResponse
import app.units.Outcome
import app.units.TimestampKey
import app.result.LoadResult
import app.state.MutableState
import app.tasks.TaskScope
import app.tasks.Tasks
import app.ui.ClearStateTask
import app.ui.SetStateTask
import app.ui.StateUtils
import app.view.RequestTarget
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import com.sendbird.android.params.FileMessageCreateParams
import kotlin.jvm.internal.Lambda

class FileUploadResultHandler(
    private val fileMessage: Any?,
    private val target: Any?,
    private val holder: Any?,
    private val params: Any?,
    private val state: Any?,
    private val channel: Any?,
    private val callback: Any?,
    private val kind: Int
) : Lambda<Unit>(1), ActionCallback {
    /**
     * kind selects which of the two unrelated behaviours this instance runs, and fixes how every
     * untyped field is cast.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val responseResult = p1 as Outcome
                val sendItem = holder as SendItem
                val channel = channel as BaseChannel2
                val sender = state as MessageSender
                val item = fileMessage as FileMessage2
                // MessageResponse carries the upload URL info; TimestampKey carries an
                // ErrorDetail. Any other result changes nothing, but the queue is still flushed.
                if (responseResult is MessageResponse) {
                    val uploadFileUrlInfo = responseResult.value as UploadableFileUrlInfo
                    Logger2.debug(
                        "sendFileMessage: upload file succeeded [$${item.requestId}]. uploadableFileUrlInfo: $uploadFileUrlInfo"
                    )
                    val uploadItem = target as FileUploadItem
                    // The URL info is stored on the upload item before the send command is built
                    // from that item.
                    uploadItem.fileInfo.uploadableFileUrlInfo = uploadFileUrlInfo
                    sendItem.command = uploadItem.createCommand(params as FileMessageCreateParams?)
                } else if (responseResult is TimestampKey) {
                    val error = responseResult.value as ErrorDetail
                    Logger2.debug(
                        "sendFileMessage: upload file failed [" + item.requestId + "]. error: " + error
                    )
                    // On failure the item leaves the queue before the failure is reported, so the
                    // flush below cannot send it.
                    sender.sendQueue.remove(channel, sendItem)
                    sender.onSendMessageFailed(channel, item, error, callback as MessageCallback?)
                }
                // Runs on success and on failure, so the queue moves on in both cases.
                sender.sendQueue.flush(channel)
            }

            else -> {
                val upload = p1 as LoadResult
                val flag = upload.value()
                val holderState = holder as MutableState<Boolean?>
                // The loaded flag is written to the state first, and the branch below reads it
                // back from that state, not from the raw result.
                holderState.setValue(flag)
                val enabled = StateUtils.readFlag(holderState)
                val scope = target as TaskScope
                val source = channel as EventTarget?
                val stateValue = state as MutableState<*>?
                val layoutState = params as MutableState<LayoutHolder?>
                // When enabled, the holder is hidden and kept in layoutState; otherwise the kept
                // holder is popped and cleared, so at most one holder is tracked.
                if (enabled) {
                    val layoutHolder = fileMessage as LayoutHolder?
                    layoutHolder?.hide()
                    layoutState.setValue(layoutHolder)
                    // Both branches hand the state work to the scope as a task instead of doing it
                    // inline.
                    Tasks.launch(scope, null, null, SetStateTask(stateValue, source, callback as RequestTarget?, null), 3)
                } else {
                    val popFrom = layoutState.getValue()
                    popFrom?.popFrom()
                    layoutState.setValue(null)
                    Tasks.launch(scope, null, null, ClearStateTask(stateValue, null, source), 3)
                }
            }
        }
    }
}
