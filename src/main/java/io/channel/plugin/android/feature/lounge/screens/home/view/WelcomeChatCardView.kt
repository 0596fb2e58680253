/*
 * Shows the welcome chat card: a welcome message preview, a new-chat button and a manager
 * working-state indicator, all driven by two selector subscriptions started when the view attaches
 * to a window. Taps on the message area and on the button both go to one shared `onNewChatClick`
 * callback, which the owner assigns after construction.
 */
package io.channel.plugin.android.feature.lounge.screens.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dordavel.channel.plugin.android.databinding.ChViewWelcomeChatCardBinding
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.BindingLifecycle
import io.channel.plugin.android.extension.ifTrue
import io.channel.plugin.android.presentation.common.message.model.WelcomeMessageContentItem
import io.channel.plugin.android.selector.ChannelOperationSelectorKt
import io.channel.plugin.android.selector.bindWelcomeMessage
import io.channel.plugin.android.view.button.NewChatButton

internal class WelcomeChatCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BaseView<ChViewWelcomeChatCardBinding>(context, attrs, defStyle) {

    override fun initBinding(): ChViewWelcomeChatCardBinding {
        // Inflates with attachToRoot set to true, so the card layout becomes a child of this view.
        return ChViewWelcomeChatCardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Left null, taps on the card do nothing; it is read at tap time, so it can be assigned at any
     * point after construction.
     */
    var onNewChatClick: (() -> Unit)? = null

    init {
        binding.chLayoutWelcomeCardMessage.setOnClickListener { onNewChatClick?.invoke() }
        binding.chButtonWelcomeCardNewChat.setOnClickListener { onNewChatClick?.invoke() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skips the selector subscriptions when the view is rendered as a layout editor preview.
        if (isInEditMode) return
        bindWelcomeMessage { item: WelcomeMessageContentItem? ->
            item ?: return@bindWelcomeMessage
            binding.chViewWelcomeChat.setItem(item)
        }.bind(this)
        ChannelOperationSelectorKt.bindWelcomeChatCardState { newChatButtonEnabled, userChatViewState, managerWorkingState ->
            binding.chViewWelcomeChat.setChatItemContentAlpha(newChatButtonEnabled.ifTrue(1.0f, 0.4f))
            binding.chButtonWelcomeCardNewChat.setState(NewChatButton.State.create(newChatButtonEnabled, userChatViewState))
            binding.chViewWelcomeChatManagerWorkingState.apply {
                // Only the `Hidden` state collapses the indicator to `GONE`; `setState` still
                // receives every state, including `Hidden`.
                if (managerWorkingState != ManagerWorkingStateView.State.Hidden) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }.setState(managerWorkingState)
        }.bind(this)
    }

    override val bindingLifecycle: BindingLifecycle
        get() = BindingLifecycle.VIEW

}
