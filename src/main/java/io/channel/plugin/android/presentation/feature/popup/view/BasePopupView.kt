/*
 * Base for popup views that display a MessageContentItem. show makes the view visible and copies
 * the item's chatId and alertLevel before calling the subclass's onShow, and hide undoes both
 * before calling onHide. Subclass click handlers read these fields at tap time, so they see the
 * last shown item.
 */
package io.channel.plugin.android.presentation.feature.popup.view

import androidx.viewbinding.ViewBinding
import android.content.Context
import android.util.AttributeSet
import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.enumerate.BindingLifecycle
import io.channel.plugin.android.model.enumerate.AlertLevel
import io.channel.plugin.android.presentation.common.message.model.MessageContentItem

internal abstract class BasePopupView<T: ViewBinding> @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : BaseView<T>(context, attrs, defStyleAttr) {

  var chatId: String? = null

  var alertLevel: AlertLevel? = null

  override val bindingLifecycle: BindingLifecycle
    get() = BindingLifecycle.VIEW

  fun hide() {
    visibility = GONE

    // Cleared so that handlers which guard on chatId stop firing once the popup is hidden.
    chatId = null
    alertLevel = null

    onHide()
  }

  fun show(item: MessageContentItem) {
    visibility = VISIBLE
    chatId = item.chatId
    alertLevel = item.alertLevel

    onShow(item)
  }

  abstract fun onHide()

  abstract fun onShow(item: MessageContentItem)

  abstract fun setOnPopupClickListener(listener: ActionCallback)

  abstract fun setOnPopupCloseButtonClickListener(listener: AppWidgetClickListener)

  abstract fun setOnActionButtonClickListener(listener: ActionButtonCallback)
}
