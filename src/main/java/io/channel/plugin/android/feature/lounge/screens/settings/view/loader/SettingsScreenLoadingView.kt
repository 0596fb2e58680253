package io.channel.plugin.android.feature.lounge.screens.settings.view.loader

import android.content.Context
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation

/**
 * The settings tab while it loads: its top bar (so it can be closed) and a progress indicator.
 */
internal class SettingsScreenLoadingView(context: Context) : LinearLayout(context) {
    private val navigation = GlobalNavigation(context).apply {
        setTitleKey("ch.tab_title.setting")
        addButton(GlobalNavigation.Button.EXIT)
    }

    init {
        orientation = VERTICAL
        addView(navigation)
        addView(ProgressBar(context))
    }

    fun setOnGlobalNavigationButtonClickListener(listener: GlobalNavigation.OnButtonClickListener) {
        navigation.setButtonClickListener(listener)
    }
}
