/*
 * Shows the chat footer as one of a text input, a command input, a blocked panel or a retry view,
 * all held in the inflated binding. A State built from a FooterCategory decides which of the input
 * layout, the block view and the retry view is visible. The separate inputMode switches between
 * the text and command inputs. The remaining methods pass the user chat id, listeners, text and
 * command state straight to the matching child view.
 */
package io.channel.plugin.android.feature.chat.view.footer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.dordavel.channel.plugin.android.activity.chat.listener.TypingListener
import com.dordavel.channel.plugin.android.activity.chat.listener.view.ChatCommandInputActionListener
import com.dordavel.channel.plugin.android.activity.chat.listener.view.ChatInputBlockActionListener
import com.dordavel.channel.plugin.android.activity.chat.listener.view.ChatInputStateChangedListener
import com.dordavel.channel.plugin.android.activity.chat.listener.view.ChatTextInputActionListener
import com.dordavel.channel.plugin.android.databinding.ChPluginViewChatInteractionBinding

import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.feature.chat.command.input.CommandInputState
import io.channel.plugin.android.feature.chat.enumerate.InputMode
import io.channel.plugin.android.model.api.FooterCategory

internal class ChatInteractionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChPluginViewChatInteractionBinding>(
    context, attrs, defStyleAttr
) {

    /**
     * Footer modes. Input and Blocked are data classes, so two instances with the same fields are
     * equal, and the state setter skips reassigning them.
     */
    sealed interface State {

        // Shared default used by every state
        val isInput: Boolean
            get() = this is Input

        data class Input(
            val footerText: String
        ) : State

        data class Blocked(
            val footerText: String,
            val buttonType: ButtonType?
        ) : State {
            enum class ButtonType {
                NewChat,
                StartChat
            }
        }

        object Hidden : State

        object Default : State

        companion object {
            /**
             * Maps a null category or the Unknown type to Default, and a null footerText to an
             * empty string. For example, a Blocked category with null text and a StartChat button
             * becomes Blocked("", ButtonType.StartChat).
             */
            fun fromFooterCategory(footerCategory: FooterCategory?): State {
                if (footerCategory == null) {
                    return Default
                }
                val footerText = footerCategory.footerText ?: ""
                return when (footerCategory.type) {
                    FooterCategory.FooterCategoryType.Input -> {
                        Input(footerText)
                    }
                    FooterCategory.FooterCategoryType.Blocked -> {
                        // Converts the model's button type to the nested enum one to one; a null
                        // button type stays null in the resulting Blocked state.
                        val buttonType = when (footerCategory.buttonType) {
                            null -> null
                            FooterCategory.FooterButtonType.NewChat -> Blocked.ButtonType.NewChat
                            FooterCategory.FooterButtonType.StartChat -> Blocked.ButtonType.StartChat
                        }
                        Blocked(footerText, buttonType)
                    }
                    FooterCategory.FooterCategoryType.Hidden -> {
                        Hidden
                    }
                    FooterCategory.FooterCategoryType.Unknown -> {
                        Default
                    }
                }
            }
        }
    }

    /**
     * The default Text value is set without running this setter, so the layout's own initial
     * visibility stays in place until the mode first changes.
     */
    var inputMode: InputMode = InputMode.Text
        set(value) {
            // Assigning the current mode again does nothing. Modes other than Text and Command
            // leave both inputs as they were.
            if (field != value) {
                field = value
                when (value) {
                    InputMode.Text -> {
                        binding.chViewChatInteractionTextInput.setVisibility(View.VISIBLE)
                        binding.chViewChatInteractionCommandInput.setVisibility(View.GONE)
                    }
                    InputMode.Command -> {
                        binding.chViewChatInteractionTextInput.setVisibility(View.GONE)
                        binding.chViewChatInteractionCommandInput.setVisibility(View.VISIBLE)
                        // Clears the hidden text input, so any typed text is not still there when
                        // the mode goes back to Text.
                        binding.chViewChatInteractionTextInput.setText("")
                    }
                    else -> {
                    }
                }
            }
        }

    /**
     * Hidden is also the initial value, and that value is set without running the setter.
     * Assigning Hidden first therefore changes no visibility.
     */
    var state: State = State.Hidden
        set(value) {
            if (field != value) {
                field = value
                // Hides all three containers first, so only the one chosen below ends up visible;
                // Hidden leaves all three hidden.
                binding.chViewChatInteractionInputBlock.setVisibility(View.GONE)
                binding.chLayoutChatInteractionInput.setVisibility(View.GONE)
                binding.chViewChatInteractionInputRetry.setVisibility(View.GONE)
                when (value) {
                    is State.Input -> {
                        binding.chLayoutChatInteractionInput.setVisibility(View.VISIBLE)
                        // The footer text is used as the input hint, not as typed text.
                        binding.chViewChatInteractionTextInput.setHintText(value.footerText)
                    }
                    is State.Blocked -> {
                        // Every non-Input branch closes the keyboard, because the text input's
                        // container is hidden in those states.
                        binding.chViewChatInteractionTextInput.closeKeyboard()
                        binding.chViewChatInteractionInputBlock.setVisibility(View.VISIBLE)
                        // The block view receives the whole Blocked value, including a possibly
                        // null button type.
                        binding.chViewChatInteractionInputBlock.setState(value)
                    }
                    State.Hidden -> {
                        binding.chViewChatInteractionTextInput.closeKeyboard()
                    }
                    State.Default -> {
                        binding.chViewChatInteractionTextInput.closeKeyboard()
                        // The retry view is visible only in the Default state, which also covers a
                        // null or Unknown footer category.
                        binding.chViewChatInteractionInputRetry.setVisibility(View.VISIBLE)
                    }
                }
            }
        }

    init {
        // Lets children draw outside this view's bounds.
        clipChildren = false
    }

    override fun initBinding(): ChPluginViewChatInteractionBinding {
        // Inflates with attachToParent set to true, so the layout's views become children of this
        // view.
        return ChPluginViewChatInteractionBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Gives the same user chat id to both the text input and the command input.
     */
    fun initUserChat(userChatId: String) {
        binding.chViewChatInteractionTextInput.initUserChat(userChatId)
        binding.chViewChatInteractionCommandInput.userChatId = userChatId
    }

    /**
     * isShown is true only when the block view and all its ancestors are visible and attached.
     * This returns false in the Blocked state if this view or a parent is hidden.
     */
    fun isBlocked(): Boolean {
        return binding.chViewChatInteractionInputBlock.isShown
    }

    fun requestTextInputFocus() {
        binding.chViewChatInteractionTextInput.requestTextInputFocus()
    }

    fun setChatCommandInputActionListener(chatCommandInputActionListener: ChatCommandInputActionListener) {
        binding.chViewChatInteractionCommandInput.chatCommandInputActionListener =
            chatCommandInputActionListener
    }

    fun setChatInputBlockActionListener(chatInputBlockActionListener: ChatInputBlockActionListener) {
        binding.chViewChatInteractionInputBlock.chatInputBlockActionListener =
            chatInputBlockActionListener
    }

    /**
     * The listener fires from the retry view, which is visible only in the Default state.
     */
    fun setChatInputRetryClickListener(listener: (View) -> Unit) {
        binding.chViewChatInteractionInputRetry.setRetryClickListener(listener)
    }

    fun setChatInputStateChangedListener(chatInputStateChangedListener: ChatInputStateChangedListener) {
        binding.chViewChatInteractionTextInput.setChatInputStateChangedListener(
            chatInputStateChangedListener
        )
    }

    fun setChatTextInputActionListener(chatTextInputActionListener: ChatTextInputActionListener) {
        binding.chViewChatInteractionTextInput.setChatInteractionActionListener(
            chatTextInputActionListener
        )
    }

    fun setCommandButtonAvailable(available: Boolean) {
        binding.chViewChatInteractionTextInput.setCommandButtonAvailable(available)
    }

    fun setCommandState(state: CommandInputState) {
        binding.chViewChatInteractionCommandInput.setState(state)
    }

    /**
     * Writes only to the text input; the command input's content is set through setCommandState.
     */
    fun setText(text: String) {
        binding.chViewChatInteractionTextInput.setText(text)
    }

    fun setTypingListener(typingListener: TypingListener) {
        binding.chViewChatInteractionTextInput.setTypingListener(typingListener)
    }
}
