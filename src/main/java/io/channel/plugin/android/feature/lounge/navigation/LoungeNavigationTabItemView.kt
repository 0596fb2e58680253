/*
 * Renders one tab's icon, label, unread dot and alert counter. setTabContent sets the icon and a
 * translated label. setSelectedIconColor builds one colour state list that tints both the icon and
 * the text. showBadge decides between the alert counter and the unread dot.
 */
package io.channel.plugin.android.feature.lounge.navigation

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.annotation.DrawableRes

import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.databinding.ChViewLoungeNavigationTabItemBinding
import com.dordavel.channel.plugin.android.util.Utils

import io.channel.plugin.android.base.view.BaseView
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.model.text.TextSpec

internal class LoungeNavigationTabItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseView<ChViewLoungeNavigationTabItemBinding>(
    context,
    attrs,
    defStyleAttr
) {
    override fun initBinding(): ChViewLoungeNavigationTabItemBinding {
        return ChViewLoungeNavigationTabItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setSelectedIconColor(selectedIconColor: ColorSpec) {
        // Android uses the first state that matches, so a pressed tab takes the selected colour
        // even while unselected.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(-android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_selected)
        )
        // Each colour matches the state at the same index above.
        val colors = intArrayOf(
            resolve(selectedIconColor),
            resolve(ColorSpec.Semantic(R.color.ch_txt_black_dark)),
            resolve(selectedIconColor)
        )
        val iconTintColor = ColorStateList(states, colors)
        // The same list serves the icon and the label, so both change colour together.
        binding.chImageTabItem.imageTintList = iconTintColor
        binding.chTextTabItem.setTextColor(iconTintColor)
    }

    fun setTabContent(
        @DrawableRes iconRes: Int,
        descriptionKey: String
    ) {
        binding.apply {
            chImageTabItem.setImageResource(iconRes)
            chTextTabItem.textSpec = TextSpec.Translate(descriptionKey)
        }
    }

    fun showBadge(alert: Int, unread: Int) {
        binding.apply {
            // For example, alert 0 with unread 3 shows only the dot. Alert 2 with unread 3 shows
            // only the counter. Both at 0 hides both.
            chImageUnread.visibility = if (alert <= 0 && unread > 0) {
                VISIBLE
            } else {
                GONE
            }
            chTextAlert.apply {
                visibility = if (alert > 0) {
                    // The text is updated only when the counter is shown, so a hidden counter
                    // keeps its old text.
                    text = Utils.getCount(alert, true)
                    VISIBLE
                } else {
                    GONE
                }
            }
        }
    }
}
