/*
 * A button-styled view whose only behavior here is its label: setButtonTextKey passes a text key
 * on to the inner text view.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dordavel.channel.plugin.android.databinding.ChViewMessageInputButtonBinding
import io.channel.plugin.android.base.view.BaseView

internal class MessageInputButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChViewMessageInputButtonBinding>(
    context, attrs, defStyleAttr
) {

    fun setButtonTextKey(textKey: String) {
        binding.chTextButtonStartNewChat.setTextKey(textKey)
    }

    /**
     * Inflates with attachToParent true, placing the layout inside this view.
     */
    override fun initBinding(): ChViewMessageInputButtonBinding {
        return ChViewMessageInputButtonBinding.inflate(
            LayoutInflater.from(context), this, true)
    }
}
