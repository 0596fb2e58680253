/*
 * Lists the lounge tabs, each with a selector icon and the translation key for its label, and maps
 * a pager position back to a tab.
 */
package io.channel.plugin.android.feature.lounge.screens

import androidx.annotation.DrawableRes

import com.dordavel.channel.plugin.android.R

internal enum class LoungeScreenType(
  @DrawableRes val iconDrawableRes: Int,
  val descriptionTranslationKey: String,
) {
  Home(
    iconDrawableRes = R.drawable.ch_icon_home_selector,
    descriptionTranslationKey = "ch.tab_title.lounge",
  ),
  Chats(
    iconDrawableRes = R.drawable.ch_icon_chat_progress_selector,
    descriptionTranslationKey = "ch.tab_title.user_chats",
  ),
  Settings(
    iconDrawableRes = R.drawable.ch_icon_settings,
    descriptionTranslationKey = "ch.tab_title.setting",
  ),
  ;

  companion object {
    fun fromPosition(position: Int): LoungeScreenType {
      val typeValues = values()
      // Out-of-range positions fall back to Home. With the three entries, for example, both -1 and
      // 3 give Home.
      if (position < 0 || position > typeValues.lastIndex) return Home
      return typeValues[position]
    }
  }
}
