/*
 * A single FlowCollector that selects its behaviour by kind. Each kind casts receiver and target
 * to what it needs: an offset animation, the ripple and state-layer updates of an indication, a
 * conditional callback, turning upload results into file messages, or small flow operators. Those
 * operators forward and record errors, stop at the first match, run an action before forwarding,
 * or emit START once. No state is kept on the collector itself. Any shared state lives in the Ref
 * objects or the receivers passed in.
 */
package app.chat.ui

import app.animation.AnimatableState2
import app.animation.LinearEasing
import app.animation.TweenSpec
import app.channel.GroupChannel
import app.flow.CoroutineScope
import app.flow.launch
import app.flows.AbortFlowException
import app.geometry.Offset
import app.indication.CacheEditor
import app.interaction.DragCancel
import app.interaction.DragStart
import app.interaction.DragStop
import app.interaction.FocusGained
import app.interaction.FocusLost
import app.interaction.HoverEnter
import app.interaction.HoverExit
import app.interaction.Interaction
import app.interaction.PressCancel
import app.interaction.PressRelease
import app.interaction.PressStart
import app.math.isSpecified
import app.ripple.AnimateAlphaLambda
import app.ripple.DefaultTweenSpec
import app.ripple.FadeOutLambda
import app.sync2.ForwardingListener
import app.sync2.ItemEvent
import app.sync2.ItemEventListener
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
        // A count of zero or below never triggers START. Later positive counts are blocked by the
        // flag, so START goes downstream at most once for each BooleanRef.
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
            0 -> {
                // Only the y coordinates are compared. A new offset that differs only in x, or
                // where either value is unspecified, snaps instead of animating.
                val offset = (value as Offset).packedValue
                val animatable = receiver as AnimatableState2<Offset, *>
                if (isSpecified(animatable.current().packedValue) && isSpecified(offset) &&
                    Offset.getY(animatable.current().packedValue) != Offset.getY(offset)
                ) {
                    (target as CoroutineScope).launch(block = AnimateOffsetLambda(animatable, offset, null))
                } else {
                    // snapTo moves to the new value at once, with no animation coroutine launched.
                    animatable.snapTo(Offset(offset))
                }
            }

            1 -> {
                val interaction = value as Interaction
                val scope = target as CoroutineScope
                val indication = receiver as CacheEditor
                // Presses go to the ripple list. A release or cancel removes the ripple of the
                // press it refers to, not the release object.
                if (interaction is PressStart) {
                    indication.addRipple(interaction, scope)
                } else if (interaction is PressRelease) {
                    indication.removeRipple(interaction.press)
                } else if (interaction is PressCancel) {
                    indication.removeRipple(interaction.press)
                } else {
                    // Hover, focus and drag events share one list, and each end event removes the
                    // start event it carries. The last entry in the list is the interaction the
                    // layer shows.
                    val stateLayer = indication.stateLayer
                    val isHoverEnter = interaction is HoverEnter
                    val interactions = stateLayer.interactions
                    if (isHoverEnter) {
                        interactions.add(interaction)
                    } else if (interaction is HoverExit) {
                        interactions.remove(interaction.enter)
                    } else if (interaction is FocusGained) {
                        interactions.add(interaction)
                    } else if (interaction is FocusLost) {
                        interactions.remove(interaction.focus)
                    } else if (interaction is DragStart) {
                        interactions.add(interaction)
                    } else if (interaction is DragStop) {
                        interactions.remove(interaction.start)
                    } else if (interaction is DragCancel) {
                        interactions.remove(interaction.start)
                    } else {
                        // Interactions of any other type leave the layer and its current
                        // interaction unchanged.
                        return
                    }
                    val newInteraction = interactions.lastOrNull()
                    // Animation starts only when the shown interaction actually changes. For
                    // example, a second hover while focus is last in the list adds the hover,
                    // which becomes last and so triggers a change.
                    if (stateLayer.currentInteraction != newInteraction) {
                        if (newInteraction != null) {
                            val rippleAlpha = stateLayer.rippleAlpha
                            // The target alpha is taken from the emitted interaction's type, from
                            // the latest RippleAlpha value. Any type other than hover enter, focus
                            // gained or drag start gives 0.
                            val targetAlpha = if (isHoverEnter) {
                                rippleAlpha.value.hoveredAlpha
                            } else if (interaction is FocusGained) {
                                rippleAlpha.value.focusedAlpha
                            } else if (interaction is DragStart) {
                                rippleAlpha.value.draggedAlpha
                            } else {
                                0.0f
                            }
                            // Focus and drag fade in over 45 ms with linear easing, and hover uses
                            // the default spec.
                            val incomingSpec = when (newInteraction) {
                                is HoverEnter -> DefaultTweenSpec
                                is FocusGained -> TweenSpec(durationMillis = 45, easing = LinearEasing)
                                is DragStart -> TweenSpec(durationMillis = 45, easing = LinearEasing)
                                else -> DefaultTweenSpec
                            }
                            scope.launch(block = AnimateAlphaLambda(stateLayer, targetAlpha, incomingSpec, null))
                        } else {
                            // When no interaction remains, the fade-out spec follows the
                            // interaction that is ending: 150 ms linear after a drag, and the
                            // default spec otherwise.
                            val outgoingSpec = when (stateLayer.currentInteraction) {
                                is HoverEnter -> DefaultTweenSpec
                                is FocusGained -> DefaultTweenSpec
                                is DragStart -> TweenSpec(durationMillis = 150, easing = LinearEasing)
                                else -> DefaultTweenSpec
                            }
                            scope.launch(block = FadeOutLambda(stateLayer, outgoingSpec, null))
                        }
                        // Set after the launch. The outgoing spec above has therefore already read
                        // the previous interaction before it is overwritten.
                        stateLayer.currentInteraction = newInteraction
                    }
                }
            }

            2 -> {
                // Only true calls the callback, with the string held in target; false is ignored.
                val bool = value as Boolean
                if (bool) {
                    (receiver as Function1<String?, Any?>).invoke(target as String?)
                }
            }

            3 -> {
                // For each successful upload, a file message is built from the file URL, with the
                // file type as its custom type.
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
                        // Only file type "00" with a known resolution records its size, as
                        // "width,height". For example, 1080 by 1920 gives "1080,1920".
                        if (fileType == "00" && resolution != null) {
                            fileMsgCreateParams.data = "${resolution.width},${resolution.height}"
                        }
                        val imageVideoMessageReceiptHandler = ChannelReceiptCallback(
                            customType,
                            clientFileName
                        )
                        // Feed channels are rejected before any sending; the params are copied, so
                        // the send keeps its own copy.
                        groupChannel.ensureNotFeed()
                        val paramsCopy = fileMsgCreateParams.copy()

                        //wrapping callback depending on its specific type
                        val callback = when (imageVideoMessageReceiptHandler as Any) {
                            is ItemEvent -> {
                                // The handler is wrapped according to the runtime type it has, and
                                // an unmatched type falls back to ForwardingListener.
                                ItemEvent(imageVideoMessageReceiptHandler as ItemEvent)
                            }

                            is ItemEventListener -> {
                                ItemEventListener(imageVideoMessageReceiptHandler as ItemEventListener)
                            }

                            else -> {
                                ForwardingListener(imageVideoMessageReceiptHandler)
                            }
                        }
                        // Every upload is sent one after another on the same channel. The upload
                        // flag is cleared only after the loop has queued them all.
                        groupChannel.messageSender.sendFileMessage(groupChannel, paramsCopy, null, callback)
                    }
                    viewModel._uiState.value = viewModel._uiState.value.copy(isUploading = false)
                }
                // A failed result also clears the upload flag, so the progress state ends on
                // failure as well as on success.
                if (result.exceptionOrNull() != null) {
                    viewModel._uiState.value = viewModel._uiState.value.copy(isUploading = false)
                }
            }

            // Each value is forwarded unchanged. A throwable from downstream is stored in the
            // ObjectRef and then rethrown, so the caller can still see which error ended the
            // collection.
            4 -> try {
                (receiver as FlowCollector<Any?>).emit(value)
            } catch (th: Throwable) {
                (target as Ref.ObjectRef<Any?>).element = th
                throw th
            }

            5 -> {
                val predicate = receiver as suspend (Any?) -> Boolean
                if (predicate(value)) {
                    (target as Ref.ObjectRef<Any?>).element = value
                    // The first value that matches is stored, and AbortFlowException tagged with
                    // this collector stops the collection. Later values are never seen.
                    throw AbortFlowException(this)
                }
            }

            6 -> {
                val collector = receiver as FlowCollector<Any?>
                val action = target as suspend (Any?) -> Any?
                action(value)
                // The action finishes for each value before that value is forwarded, so downstream
                // sees values only after their side effects.
                collector.emit(value)
            }

            else -> emitStart((value as Number).toInt())
        }
    }
}
