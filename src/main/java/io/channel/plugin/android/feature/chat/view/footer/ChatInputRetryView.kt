/*
 * Footer holding one retry button whose click handler callers supply, receiving the clicked view.
 */
package io.channel.plugin.android.feature.chat.view.footer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.databinding.ChPluginChatInputRetryBinding
import io.channel.plugin.android.base.view.BaseView

internal class ChatInputRetryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseView<ChPluginChatInputRetryBinding>(context, attrs) {

    /**
     * Each call replaces the handler set by the previous call, since a view keeps only one click
     * listener.
     */
    fun setRetryClickListener(listener: (View) -> Unit) {
        binding.chButtonChatInputRetry.setOnClickListener {
            listener.invoke(it)
        }
    }

    override fun initBinding(): ChPluginChatInputRetryBinding =
        ChPluginChatInputRetryBinding.inflate(LayoutInflater.from(context), this, true)

}
