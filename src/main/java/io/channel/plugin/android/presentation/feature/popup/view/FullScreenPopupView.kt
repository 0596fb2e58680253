/*
 * Full-screen popup that passes the item to a content view, picks a close-button style, registers
 * click handlers and sends a marketing view event on each show. The popup and action-button
 * listeners are kept in fields and read at tap time, while the close listener is attached directly
 * to its button. onHide resets the content view.
 */
package io.channel.plugin.android.presentation.feature.popup.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dordavel.channel.plugin.android.action.MarketingAction
import com.dordavel.channel.plugin.android.action.UserAction
import com.dordavel.channel.plugin.android.databinding.ChPluginViewPushFullScreenBinding
import io.channel.plugin.android.presentation.common.message.model.MessageContentItem
import io.channel.plugin.android.presentation.common.message.view.FullScreenPopupContentView
import io.channel.plugin.android.view.button.CancelButton

internal class FullScreenPopupView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
): BasePopupView<ChPluginViewPushFullScreenBinding>(context, attrs, defStyleAttr) {

  /**
   * Defaults do nothing, so taps before the matching setter is called are ignored.
   */
  private var onPopupClickListener: ActionCallback = {}
  private var onActionButtonClickListener: ActionButtonCallback = { _, _, _ , _ -> }

  override fun onHide() {
    binding.chPopupFullScreenPopupContent.reset()
  }

  override fun onShow(item: MessageContentItem) {
    binding.apply {
      chPopupFullScreenPopupContent.setItem(item)

      chImageFullScreenPopupClose.setType(getCloseButtonColor(item))
      setupClickListeners(item)
      // Sent on every show, so showing the same item twice reports two views.
      MarketingAction.sendViewEvent(item.marketing, chatId)
    }
  }

  override fun setOnPopupClickListener(listener: ActionCallback) {
    onPopupClickListener = listener
  }

  override fun setOnPopupCloseButtonClickListener(listener: AppWidgetClickListener) {
    binding.chButtonPopupClose.setOnClickListener {
      chatId?.let { listener(it, alertLevel) }
    }
  }

  override fun setOnActionButtonClickListener(listener: ActionButtonCallback) {
    onActionButtonClickListener = listener
  }

  // Dark close button over previewable media, light one otherwise
  private fun getCloseButtonColor(item: MessageContentItem): CancelButton.Type {
    return when {
      // A null files list counts as having no previewable media because of the == true check.
      item.files?.any { it.isPreviewable } == true -> CancelButton.Type.Dark
      item.webPage?.previewUrl != null -> CancelButton.Type.Dark
      else -> CancelButton.Type.Light
    }
  }

  private fun setupClickListeners(item: MessageContentItem) {
    // Captured at show time for the volume and link events. The action-button branch reads
    // item.marketing again and skips the call when it is null.
    val marketing = item.marketing

    binding.chPopupFullScreenPopupContent.setOnClickListener {
      this.chatId?.let { chatId ->
        onPopupClickListener(chatId)
      }
    }

    binding.chPopupFullScreenPopupContent.setOnContentItemClickListener { contentItem ->
      when (contentItem) {
        FullScreenPopupContentView.ContentItem.Media -> {
          this.chatId?.let { chatId ->
            onPopupClickListener(chatId)
          }
        }
        // A volume tap counts as a marketing click with no link.
        FullScreenPopupContentView.ContentItem.Volume -> {
          MarketingAction.sendClickEvent(marketing, null, this.chatId)
        }
        is FullScreenPopupContentView.ContentItem.Link -> {
          MarketingAction.sendClickEvent(marketing, contentItem.link, this.chatId)
          UserAction.closePopUp()
        }
        is FullScreenPopupContentView.ContentItem.ActionButton -> {
          // chatId, messageId and marketing must all be non-null, or the tap is silently dropped.
          this.chatId?.let { chatId ->
            item.messageId?.let { messageId ->
              item.marketing?.let { marketing ->
                onActionButtonClickListener(chatId, marketing, messageId, contentItem.action)
              }
            }
          }
        }
        else -> {}
      }
    }
  }

  override fun initBinding(): ChPluginViewPushFullScreenBinding =
    ChPluginViewPushFullScreenBinding.inflate(LayoutInflater.from(context), this, true)
}
