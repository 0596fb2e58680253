/*
 * Builds one tab screen view for each entry of the given screen type list, adds it to the pager
 * container, and hands it to the callback so the owner can wire it up. The created view is itself
 * the page key. That is why isViewFromObject compares the view with the key, and why destroyItem
 * removes that same object from the container.
 */
package io.channel.plugin.android.feature.lounge.pager

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import io.channel.plugin.android.feature.lounge.LoungeActivityDelegate
import io.channel.plugin.android.feature.lounge.screens.LoungeScreenType
import io.channel.plugin.android.feature.lounge.screens.TabScreenView
import io.channel.plugin.android.feature.lounge.screens.chats.ChatsScreenView
import io.channel.plugin.android.feature.lounge.screens.home.HomeScreenView
import io.channel.plugin.android.feature.lounge.screens.settings.SettingsScreenView

internal class LoungeScreenPagerAdapter(
  private val screenTypes: List<LoungeScreenType>,
  private val loungeActivityDelegate: LoungeActivityDelegate,
  private val onScreenInstantiated: (TabScreenView<*>) -> Unit,
) : PagerAdapter() {
  override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    // Keys are the page views returned by instantiateItem, so anything that is not a View is left
    // alone.
    if (`object` !is View) return
    container.removeView(`object`)
  }

  override fun getCount(): Int = screenTypes.size

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    // The position indexes screenTypes directly and throws if it is out of range. The when has no
    // else branch, so each new screen type needs its own branch here.
    return when (screenTypes[position]) {
      LoungeScreenType.Home -> {
        val homeScreenView = HomeScreenView(container.context, loungeActivityDelegate)
        container.addView(homeScreenView)
        onScreenInstantiated(homeScreenView)
        homeScreenView
      }

      LoungeScreenType.Chats -> {
        val chatsScreenView = ChatsScreenView(container.context, loungeActivityDelegate)
        container.addView(chatsScreenView)
        onScreenInstantiated(chatsScreenView)
        chatsScreenView
      }

      LoungeScreenType.Settings -> {
        val settingsScreenView = SettingsScreenView(container.context, loungeActivityDelegate)
        container.addView(settingsScreenView)
        onScreenInstantiated(settingsScreenView)
        settingsScreenView
      }
    }
  }

  override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`
}
