/*
 * Shows a command's name, such as /cmd, by inflating its layout into itself and setting the text
 * when asked.
 */
package io.channel.plugin.android.feature.chat.command.input

import android.content.Context
import android.view.LayoutInflater
import com.dordavel.channel.plugin.android.databinding.ChViewChatCommandNameBinding
import io.channel.plugin.android.base.view.BaseView

internal class CommandNameView(context: Context) : BaseView<ChViewChatCommandNameBinding>(context) {
    override fun initBinding(): ChViewChatCommandNameBinding = ChViewChatCommandNameBinding.inflate(
        LayoutInflater.from(context),
        this,
        true,
    )

    /**
     * Sets the text exactly as given. Callers pass the name with its slash already added, as in
     * CommandInputState.commandNameWithPrefix.
     */
    fun setText(commandNameWithPrefix: String) {
        binding.chTextChatCommandName.text = commandNameWithPrefix
    }
}
