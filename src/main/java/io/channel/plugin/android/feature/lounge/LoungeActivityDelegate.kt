package io.channel.plugin.android.feature.lounge

import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation
import io.channel.plugin.android.view.loadingbox.model.LoadState

/**
 * What the lounge's screens ask of the lounge: closing it and showing or hiding its tabs.
 */
internal interface LoungeActivityDelegate : GlobalNavigation.OnButtonClickListener {
    fun onCloseButtonClick()

    fun setNavigationTabVisibility(loadState: LoadState<*>)

    override fun onButtonClick(button: GlobalNavigation.Button) {
        if (button == GlobalNavigation.Button.EXIT) onCloseButtonClick()
    }
}
