package io.channel.plugin.android.feature.web_view

import android.content.Context
import android.webkit.DownloadListener
import com.dordavel.channel.plugin.android.util.IntentUtils

/**
 * A file the web view's page downloads opens outside the web view, where it can be saved.
 */
internal class WebViewDownloadListener(private val context: Context) : DownloadListener {
    override fun onDownloadStart(
        url: String,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long,
    ) {
        IntentUtils.setUrl(context, url).startActivity()
    }
}
