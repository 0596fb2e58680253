/*
 * A home-screen card for one chat: it shows the chat's message item, an input-style button whose
 * placeholder depends on whether the item is AI, and a working-state row that follows the chat's
 * operation. setItem stores the chat id and fills the child views. Taps on the message or the
 * button call onChatClick with the stored id, and long presses call onChatLongClick. Before the
 * first setItem call the id is null, so every tap is ignored.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.databinding.ChViewMainChatCardBinding
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.AwayOption
import io.channel.plugin.android.enumerate.BindingLifecycle
import io.channel.plugin.android.enumerate.ExpectedResponseDelay
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem
import io.channel.plugin.android.selector.ChannelOperationSelectorKt

internal class MainChatCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChViewMainChatCardBinding>(
    context, attrs, defStyleAttr
) {
    override val bindingLifecycle: BindingLifecycle
        get() = BindingLifecycle.VIEW
    /**
     * Set by setItem and read by the click listeners; it stays null until an item arrives.
     */
    private var chatId: String? = null

    /**
     * Both callbacks start as no-ops, so taps before a caller assigns them do nothing.
     */
    var onChatClick: (String) -> Unit = {}
    var onChatLongClick: (String) -> Unit = {}

    /**
     * Replaces the card contents on each call; the id is stored first so the listeners registered
     * in init pick it up.
     */
    fun setItem(messageItem: ChatMessageContentItem) {
        (messageItem.chatId as String?).also { this.chatId = it }

        binding.chViewMainChat.setItem(messageItem)
        // AI items get the Alf placeholder key; every other item gets the normal input
        // placeholder.
        if(messageItem.isAi) binding.chButtonMessageInputView.setButtonTextKey("ch.alf.input_placeholder")
        else binding.chButtonMessageInputView.setButtonTextKey("ch.message_input.placeholder")

        ChannelOperationSelectorKt.bindChatOperation(messageItem.userChat) { chatOperation ->
            binding.chViewMainChatManagerWorkingState.run {
                // A null operation hides the whole working-state row.
                if(chatOperation == null) {
                    visibility = View.GONE
                }
                else {
                    visibility = View.VISIBLE

                    // Profiles are turned off, the operator list is empty, multi-operation is
                    // false and new chats are allowed. So the result is Alf when handlingType is
                    // "alf", IconType when in operation, or an out-of-operation state, and never
                    // ManagersType or Hidden.
                    ManagerWorkingStateView.State.create(
                        shouldShowOperatorProfile = false,
                        inOperation = chatOperation.inOperation,
                        expectedResponseDelay = ExpectedResponseDelay.fromValue(chatOperation.expectedResponseDelay),
                        awayOption = AwayOption.fromValue(chatOperation.awayOption),
                        nextOperatingAt = chatOperation.nextOperatingAt,
                        operator = listOf(),
                        useAlf = messageItem.userChat.handlingType == "alf",
                        isMultiOperation = false,
                        allowNewChat = true
                    ).let(::setState)
                }
            }
        }.bind(this)
    }

    override fun initBinding(): ChViewMainChatCardBinding {
        return ChViewMainChatCardBinding.inflate(
            LayoutInflater.from(context), this, true
        )
    }

    init {
        binding.chViewMainChat.setOnClickListener {
            chatId?.let { onChatClick.invoke(it) }
        }
        binding.chViewMainChat.setOnLongClickListener {
            chatId?.let { onChatLongClick.invoke(it) }
            // Returning true marks the long press as consumed, so Android does not also fire the
            // click listener.
            true
        }

        // The input button does not open an editor here; it routes to the same chat callback as
        // tapping the message.
        binding.chButtonMessageInputView.setOnClickListener {
            chatId?.let { onChatClick.invoke(it) }
        }
    }
}
