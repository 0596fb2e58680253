/*
 * Bubble-style popup that fills its layout from a MessageContentItem and can be pinned to the top
 * or bottom of a FrameLayout parent. onShow decides the content card and the form section
 * separately, and wires link and action-button taps for each item. The action-button listener is
 * kept in a field, so it can be set before or after show. Popup-body and close-button taps read
 * chatId when tapped and do nothing while it is null.
 */
package io.channel.plugin.android.presentation.feature.popup.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.action.MarketingAction
import com.dordavel.channel.plugin.android.action.UserAction
import com.dordavel.channel.plugin.android.databinding.ChPluginViewPushBubbleBinding
import com.dordavel.channel.plugin.android.util.Utils
import io.channel.plugin.android.enumerate.BubblePosition
import io.channel.plugin.android.open.option.BubbleOption
import io.channel.plugin.android.presentation.common.message.model.MessageContentItem
import io.channel.plugin.android.presentation.common.message.view.hasNoPopUpContents

internal class BubblePopupView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
): BasePopupView<ChPluginViewPushBubbleBinding>(context, attrs, defStyleAttr) {
  /**
   * No-op default, so action-button taps before setOnActionButtonClickListener is called are
   * dropped.
   */
  private var actionButtonClickListener: ActionButtonCallback = { _, _, _ , _ -> }

  override fun onHide() {
  }

  override fun onShow(item: MessageContentItem) {
    binding.apply {
      // The content card is hidden rather than left empty when the item has nothing for it, and
      // the form section below is decided independently.
      if (item.hasNoPopUpContents.not()) {
        chCardBubblePopupContents.visibility = View.VISIBLE
        chViewBubblePopup.setItem(item)
        chViewBubblePopup.setOnLinkClickListener { link ->
          MarketingAction.sendClickEvent(item.marketing, link, chatId)
          UserAction.closePopUp()
        }
        // The field is read at tap time, so a listener set after show still gets the event. The
        // tap is dropped if chatId or the item's messageId is null.
        chViewBubblePopup.setOnActionButtonClickListener { action ->
          chatId?.let { chatId ->
            item.messageId?.let { messageId ->
              actionButtonClickListener.invoke(chatId, item.marketing, messageId, action)
            }
          }
        }
      } else {
        chCardBubblePopupContents.visibility = View.GONE
      }

      chLayoutBubblePopupForm.run {
        item.form?.let {
          visibility = View.VISIBLE
          chFormBubblePopup.setItem(it, null)
        } ?: run { visibility = View.GONE }
      }
    }
  }

  override fun setOnPopupClickListener(listener: ActionCallback) {
    binding.chRootBubblePopup.setOnClickListener {
      chatId?.let { listener(it) }
    }
  }

  override fun setOnPopupCloseButtonClickListener(listener: AppWidgetClickListener) {
    binding.chButtonPopUpClose.setOnClickListener {
      chatId?.let { listener(it, alertLevel) }
    }
  }

  override fun setOnActionButtonClickListener(listener: ActionButtonCallback) {
    actionButtonClickListener = listener
  }

  fun setPopupPosition(option: BubbleOption?) {
    val option = option ?: BubbleOption()
    // Returns without changes unless both this view and the inner container use FrameLayout
    // params, because the gravity and margin changes below need that type.
    val outParams = this.layoutParams as? FrameLayout.LayoutParams ?: return
    val innerParams = binding.chLayoutBubblePopupContainer.layoutParams
      .let { it as? FrameLayout.LayoutParams } ?: return

    val leftMargin = outParams.leftMargin
    val rightMargin = outParams.rightMargin
    // 4 dp in pixels, used as padding on the container side away from the edge the bubble is
    // anchored to.
    val padding = Utils.dpToPx(4F).toInt()

    when (option.position) {
      BubblePosition.TOP -> {
        outParams.gravity = Gravity.TOP
        // Example: with pixelsYMargin 24.0, the container sits 24 px below the top and keeps the
        // outer view's left and right margins.
        innerParams.setMargins(leftMargin, option.pixelsYMargin.toInt(), rightMargin, 0)
        binding.chLayoutBubblePopupContainer.setPadding(0, 0, 0, padding)
        binding.chLayoutPopupGradient.background = getDrawable(
          R.drawable.ch_plugin_background_popup_gradient_black_top_bottom)
      }
      BubblePosition.BOTTOM -> {
        outParams.gravity = Gravity.BOTTOM
        innerParams.setMargins(leftMargin, 0, rightMargin, option.pixelsYMargin.toInt())
        binding.chLayoutBubblePopupContainer.setPadding(0, padding, 0, 0)
        binding.chLayoutPopupGradient.background = getDrawable(
          R.drawable.ch_plugin_background_popup_gradient_black_bottom_top)
      }
      else -> {
      }
    }
    // Params are assigned back so the changed gravity and margins take effect on the next layout
    // pass.
    this.layoutParams = outParams
    binding.chLayoutBubblePopupContainer.layoutParams = innerParams
  }

  override fun initBinding(): ChPluginViewPushBubbleBinding =
    ChPluginViewPushBubbleBinding.inflate(LayoutInflater.from(context), this, true)
}
