/*
 * Footer shown when chat input is blocked. It shows the blocked state's footer text and at most
 * one of two buttons, picked by the button type, and passes button taps to an optional listener.
 * Click handlers are set once in init and read the listener only when tapped, so the listener can
 * be set or replaced at any time.
 */
package io.channel.plugin.android.feature.chat.view.footer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.activity.chat.listener.view.ChatInputBlockActionListener
import com.dordavel.channel.plugin.android.databinding.ChPluginChatInputBlockBinding
import com.dordavel.channel.plugin.android.enumerate.Transition
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.feature.chat.view.footer.ChatInteractionView

internal class ChatInputBlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseView<ChPluginChatInputBlockBinding>(
    context,
    attrs
) {

    /**
     * While null, taps on either button do nothing.
     */
    var chatInputBlockActionListener: ChatInputBlockActionListener? = null

    fun setState(state: ChatInteractionView.State.Blocked) {
        with(binding) {
            chTextChatInputBlock.text = state.footerText

            // Only NewChat shows this button and only StartChat shows the other, so any other
            // button type hides both.
            val newChatVisibility = when (state.buttonType) {
                ChatInteractionView.State.Blocked.ButtonType.NewChat -> View.VISIBLE
                else -> View.GONE
            }
            chButtonChatInputBlockNewChat.visibility = newChatVisibility

            val walkInVisibility = when (state.buttonType) {
                ChatInteractionView.State.Blocked.ButtonType.StartChat -> View.VISIBLE
                else -> View.GONE
            }
            chButtonChatInputBlockStartChat.visibility = walkInVisibility
        }

    }

    init {
        binding.chButtonChatInputBlockNewChat.setOnClickListener {
            chatInputBlockActionListener?.startNewChat(22, Transition.NONE)
        }
        binding.chButtonChatInputBlockStartChat.setOnClickListener {
            chatInputBlockActionListener?.startChatFromWaiting()
        }
    }

    /**
     * Inflates the layout with this view as parent and attaches it.
     */
    override fun initBinding(): ChPluginChatInputBlockBinding =
        ChPluginChatInputBlockBinding.inflate(LayoutInflater.from(context), this, true)


}
