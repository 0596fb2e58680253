/*
 * Holds the path and query prefix that the bottom sheet appends its encoded data to, the
 * JavaScript interface name, and the WebView settings it applies.
 */
@file:JvmName("WamControllerWebViewBottomSheetKt")

package io.channel.plugin.android.feature.app_command

import android.annotation.SuppressLint
import android.webkit.WebSettings

internal const val WamControllerPathAndQueryParam = "/public/wam-controller/v1/?wam_data="
internal const val ChannelMobileWamController = "channelMobileWamController"

@SuppressLint("SetJavaScriptEnabled")
internal fun initializeWebViewSetting(webViewSetting: WebSettings) {
    webViewSetting.run {
        javaScriptEnabled = true
        loadWithOverviewMode = true
        useWideViewPort = true
        setSupportZoom(false)
        allowFileAccess = true
        builtInZoomControls = true
        displayZoomControls = false
        cacheMode = WebSettings.LOAD_NO_CACHE
        domStorageEnabled = true

        // Strips the "; wv" token from the default user agent string; if the token is absent the
        // string stays as it was.
        userAgentString = userAgentString.replace("; wv", "")
    }
}
