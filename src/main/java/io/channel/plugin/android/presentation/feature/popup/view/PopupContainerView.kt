/*
 * Shows message popups inside this frame layout as either a bubble or a full-screen view, hiding
 * whichever of the two is not in use. Each popup view is built on first use, wired to the caller's
 * listener and to a shared close handler, then reused until the appearance changes. Closing clears
 * the stored popup message, reports the close, marks the chat read unless the level is Alert, and
 * hides both views. setListener must run before the first showPopup, because building a view reads
 * the lateinit listener.
 */
package io.channel.plugin.android.presentation.feature.popup.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.dordavel.channel.plugin.android.action.UserAction
import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.global.PrefSupervisor
import com.dordavel.channel.plugin.android.util.AlarmCenter
import com.dordavel.channel.plugin.android.view.listener.OnPopupClickListener
import io.channel.plugin.android.model.enumerate.AlertLevel
import io.channel.plugin.android.model.etc.PopupMessage
import io.channel.plugin.android.open.model.Appearance
import io.channel.plugin.android.open.option.BubbleOption
import io.channel.plugin.android.presentation.common.message.model.MessageContentItem
import io.channel.plugin.android.store.PopupStore
import io.channel.plugin.android.view.base.ChFrameLayout

internal class PopupContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ChFrameLayout(context, attrs, defStyleAttr) {

    private var bubblePopupView: BubblePopupView? = null
    private var fullScreenPopupView: FullScreenPopupView? = null
    private var latestAppearance: Appearance? = null
    /**
     * Read only when a popup view is first built; showing a popup before setListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: OnPopupClickListener

    internal sealed class Type {
        internal object Full : Type()
        internal data class Bubble(val bubbleOption: BubbleOption) : Type()
    }

    private fun showBubblePopup(item: MessageContentItem, option: BubbleOption) {
        fullScreenPopupView?.hide()
        // Built and added once, at full width and wrapped height; later calls reuse it and only
        // refresh its content and position.
        val popup = bubblePopupView ?: BubblePopupView(context).apply {
            setOnPopupClickListener(listener::onPopupClick)
            setOnActionButtonClickListener(listener::onActionButtonClick)
            setOnPopupCloseButtonClickListener { chatId, alertLevel ->
                closePopup(chatId, alertLevel)
            }
        }.also {
            bubblePopupView = it
            addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        popup.show(item)
        popup.setPopupPosition(option)
    }

    private fun closePopup(chatId: String, alertLevel: AlertLevel?) {
        // Clearing the store's message drops the current popup message before the close is
        // reported and the views are hidden.
        PopupStore.get().popupMessage.set(null)
        UserAction.closePopUp()

        // Any level other than Alert, including a null level, sends a read request for the chat.
        if (alertLevel != AlertLevel.Alert) {
            Api.read2(chatId).call()
        }

        hidePopup()
    }

    private fun showFullScreenPopup(item: MessageContentItem) {
        bubblePopupView?.hide()
        val popup = fullScreenPopupView ?: FullScreenPopupView(context).apply {
            setOnPopupClickListener(listener::onPopupClick)
            setOnActionButtonClickListener(listener::onActionButtonClick)
            setOnPopupCloseButtonClickListener { chatId, alertLevel ->
                closePopup(chatId, alertLevel)
            }
        }.also {
            fullScreenPopupView = it
            addView(it)
        }
        popup.show(item)
    }

    fun hidePopup() {
        bubblePopupView?.hide()
        fullScreenPopupView?.hide()
    }

    fun setListener(listener: OnPopupClickListener) {
        this.listener = listener
    }

    fun showPopup(popupMessage: PopupMessage, type: Type) {
        // The alarm rings for 3000 ms only when both the preference and the message's own flag
        // allow it; the popup is shown either way.
        if (PrefSupervisor.isEnabledPopupAlarm(context)) {
            if (popupMessage.shouldRingAlarm) {
                AlarmCenter.alarm(context, 3000L)
            }
        }
        when (type) {
            is Type.Bubble -> showBubblePopup(item = popupMessage.item, option = type.bubbleOption)
            Type.Full -> showFullScreenPopup(popupMessage.item)
        }
    }

    fun updatePopupViewsByAppearance(appearance: Appearance) {
        // Compares by reference, so a new Appearance instance, even one equal in value, removes
        // both views; the next showPopup then builds fresh ones.
        if (latestAppearance !== appearance) {
            latestAppearance = appearance
            removeAllViews()
            bubblePopupView = null
            fullScreenPopupView = null
        }
    }
}
