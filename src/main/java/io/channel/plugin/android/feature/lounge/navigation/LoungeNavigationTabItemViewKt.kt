/*
 * Builds an item view from a screen type by filling its icon and label key from that type, so
 * callers need only the type.
 */
package io.channel.plugin.android.feature.lounge.navigation

import android.content.Context

import io.channel.plugin.android.feature.lounge.screens.LoungeScreenType

/**
 * Creates a LoungeNavigationTabItemView instance
 */
internal fun LoungeNavigationTabItemView(context: Context, screenType: LoungeScreenType) =
    LoungeNavigationTabItemView(context).apply {
        setTabContent(screenType.iconDrawableRes, screenType.descriptionTranslationKey)
    }
