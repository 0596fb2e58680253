package app.chat.ui

import app.channel.GroupChannel
import app.sync2.ForwardingListener
import com.sendbird.android.params.FileMessageCreateParams
import com.rendania.rendania.model.Upload
import com.rendania.rendania.ui.chat.ChatViewModel
import com.rendania.rendania.utils.ChannelReceiptCallback
import com.rendania.rendania.utils.MessageTypes
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

// kind selects which collector behaviour emit() runs; receiver and target depend on it
class TaskCollector(
    val kind: Int,
    val receiver: Any?,
    val target: Any?
) : FlowCollector<Any?> {

    // Emits START once, the first time the count becomes positive
    suspend fun emitStart(count: Int) {
        // Nonpositive counts never start anything, and the BooleanRef stays set after the first
        // START, so later positive counts emit nothing.
        if (count > 0) {
            val ref = receiver as Ref.BooleanRef
            if (!ref.element) {
                ref.element = true
                (target as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            // Kinds 0 and 1 (an animated offset, the material ripple's interactions) and 5 (a flow's first value)
            // reach library internals with no file; the whole class is in app/chat/ui/pending/TaskCollector.kt.
            // A false value is ignored; only true invokes the callback with target.
            2 -> {
                val bool = value as Boolean
                if (bool) {
                    (receiver as Function1<String?, Any?>).invoke(target as String?)
                }
            }

            3 -> {
                val result = value as Result<List<Upload>>
                val viewModel = receiver as ChatViewModel
                if (result.isSuccess) {
                    for (upload in result.getOrThrow()) {
                        val fileUrl = upload.fileUrl
                        val fileName = upload.fileName
                        val fileType = upload.fileType
                        val resolution = upload.resolution
                        val clientFileName = MessageTypes.noOpHandler4
                        val customType = MessageTypes.noOpHandler5
                        val groupChannel = target as GroupChannel
                        val fileMsgCreateParams = FileMessageCreateParams(fileUrl)
                        fileMsgCreateParams.customType = fileType
                        fileMsgCreateParams.fileName = fileName
                        // For type "00" with a known resolution, data holds "width,height", for
                        // example "1920,1080".
                        if (fileType == "00" && resolution != null) {
                            fileMsgCreateParams.data = "${resolution.width},${resolution.height}"
                        }
                        val imageVideoMessageReceiptHandler = ChannelReceiptCallback(
                            customType,
                            clientFileName
                        )
                        // This runs before every send, so a feed channel fails before any message
                        // is built for it.
                        groupChannel.ensureNotFeed()
                        // Each send gets its own copy of the params.
                        val paramsCopy = fileMsgCreateParams.copy()

                        // The receipt callback is handed on through the dispatcher (the other wrappers the
                        // decompiled type switch named have no class; a ChannelReceiptCallback is neither).
                        val callback = ForwardingListener(imageVideoMessageReceiptHandler)
                        groupChannel.messageSender.sendFileMessage(groupChannel, paramsCopy, null, callback)
                    }
                    // isUploading is cleared once every upload has been handed to the sender, not
                    // when the sends complete. An empty list clears it too.
                    viewModel._uiState.value = viewModel._uiState.value.copy(isUploading = false)
                }
                // A failed result also clears the flag, so the upload state never stays stuck.
                if (result.exceptionOrNull() != null) {
                    viewModel._uiState.value = viewModel._uiState.value.copy(isUploading = false)
                }
            }

            // The failure is recorded in the ObjectRef and still rethrown, so the caller sees it
            // as well.
            4 -> try {
                (receiver as FlowCollector<Any?>).emit(value)
            } catch (th: Throwable) {
                (target as Ref.ObjectRef<Any?>).element = th
                throw th
            }

            // The action runs before forwarding. If it throws, the value is never emitted
            // downstream.
            6 -> {
                val collector = receiver as FlowCollector<Any?>
                val action = target as suspend (Any?) -> Any?
                action(value)
                collector.emit(value)
            }

            else -> emitStart((value as Number).toInt())
        }
    }
}
