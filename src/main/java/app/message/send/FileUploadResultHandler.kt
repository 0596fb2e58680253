/*
 * Handles one of two callback cases chosen by kind: kind 0 takes the outcome of a file upload, and
 * every other kind reacts to a focus change of a Compose focusable. All inputs are held in untyped
 * fields and cast on each call, so the same slot holds different types per kind; for example,
 * holder is a SendItem for kind 0 but a MutableState<Boolean?> otherwise. For kind 0, a success
 * stores the returned URL info and builds the send command. A failure removes the queued item and
 * reports the error. Either way, the channel's send queue is flushed at the end.
 */
package app.message.send

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.PinnableContainer
import app.channel.BaseChannel2
import app.exception.ErrorDetail
import app.log.Logger2
import app.message.FileMessage2
import app.handler.MessageCallback
import app.units.MessageResponse
import app.units.Outcome
import app.units.TimestampKey
import com.sendbird.android.internal.message.UploadableFileUrlInfo
import com.sendbird.android.params.FileMessageCreateParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

@OptIn(ExperimentalFoundationApi::class)
class FileUploadResultHandler(
    private val fileMessage: Any?,
    private val target: Any?,
    private val holder: Any?,
    private val params: Any?,
    private val state: Any?,
    private val channel: Any?,
    private val callback: Any?,
    private val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // The outcome is expected to be a MessageResponse on success or a TimestampKey
                // carrying an ErrorDetail on failure; any other subtype skips both branches, and
                // only the flush below runs.
                val responseResult = p1 as Outcome
                val sendItem = holder as SendItem
                val channel = channel as BaseChannel2
                val sender = state as MessageSender
                val item = fileMessage as FileMessage2
                if (responseResult is MessageResponse) {
                    val uploadFileUrlInfo = responseResult.value as UploadableFileUrlInfo
                    Logger2.debug(
                        "sendFileMessage: upload file succeeded [$${item.requestId}]. uploadableFileUrlInfo: $uploadFileUrlInfo"
                    )
                    val uploadItem = target as FileUploadItem
                    // The URL info is stored on the file info before createCommand is called, so
                    // the command built next can see the uploaded location.
                    uploadItem.fileInfo.uploadableFileUrlInfo = uploadFileUrlInfo
                    sendItem.command = uploadItem.createCommand(params as FileMessageCreateParams?)
                } else if (responseResult is TimestampKey) {
                    val error = responseResult.value as ErrorDetail
                    Logger2.debug(
                        "sendFileMessage: upload file failed [" + item.requestId + "]. error: " + error
                    )
                    // The item leaves the queue before the failure is reported and before the
                    // flush below runs.
                    sender.sendQueue.remove(channel, sendItem)
                    sender.onSendMessageFailed(channel, item, error, callback as MessageCallback?)
                }
                // This runs after success, failure or any other outcome, once the queue has been
                // updated.
                sender.sendQueue.flush(channel)
            }

            // A focusable's focus change: the focus state, the pinned item, the focus interaction
            // and the request to bring the focused item into view.
            else -> {
                val upload = p1 as FocusState
                val flag = upload.isFocused
                @Suppress("UNCHECKED_CAST")
                val holderState = holder as MutableState<Boolean?>
                // The new flag is written first and then read back; a null stored value counts as
                // not enabled.
                holderState.value = flag
                val enabled = holderState.value == true
                val scope = target as CoroutineScope
                val source = channel as MutableInteractionSource?
                @Suppress("UNCHECKED_CAST")
                val stateValue = state as MutableState<FocusInteraction.Focus?>?
                @Suppress("UNCHECKED_CAST")
                val layoutState = params as MutableState<PinnableContainer.PinnedHandle?>
                // When enabled, the item is pinned and its handle kept in layoutState; otherwise the
                // kept handle is released and cleared, so at most one pin is held.
                if (enabled) {
                    val layoutHolder = fileMessage as PinnableContainer?
                    layoutState.value = layoutHolder?.pin()
                    // Pinning happens at once, while the interaction events and bring-into-view
                    // run later in the coroutine, because emit and bringIntoView are suspend
                    // functions.
                    scope.launch { focus(stateValue, source, callback as BringIntoViewRequester?) }
                } else {
                    val popFrom = layoutState.value
                    // Release goes through the kept handle, so losing focus without an earlier pin
                    // does nothing.
                    popFrom?.release()
                    layoutState.value = null
                    scope.launch {
                        // Unfocus is emitted only if a Focus interaction is still open; clearing
                        // it afterwards stops a later call from ending the same interaction twice.
                        stateValue?.value?.let { focus ->
                            source?.emit(FocusInteraction.Unfocus(focus))
                            stateValue.value = null
                        }
                    }
                }
            }
        }
    }

    /** Ends a focus interaction still open, starts a new one and brings the focused item into view. */
    private suspend fun focus(
        interaction: MutableState<FocusInteraction.Focus?>?,
        source: MutableInteractionSource?,
        requester: BringIntoViewRequester?,
    ) {
        // Any open Focus is closed first, so this item never leaves two Focus interactions
        // outstanding on the source.
        interaction?.value?.let { source?.emit(FocusInteraction.Unfocus(it)) }
        val focus = FocusInteraction.Focus()
        source?.emit(focus)
        // The Focus is stored after it is emitted, so the next focus or unfocus can end this exact
        // interaction.
        interaction?.value = focus
        requester?.bringIntoView()
    }
}
