/*
 * Keeps at most one pending file callback between building the chooser and receiving the result.
 * getIntentChooser stores it, and handleResult hands it the picked uris once and then clears it.
 */
package io.channel.plugin.android.feature.web_view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback

/**
 * A web view's file picking: the chooser for the page's accepted types, and the picked files handed
 * back to the page (nothing on cancel).
 */
internal class WebViewAttachmentModule {
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    fun getIntentChooser(filePathCallback: ValueCallback<Array<Uri>>, acceptTypes: Array<String>): Intent {
        // A callback still pending gets null first, which ends its earlier request before it is
        // replaced.
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        val types = acceptTypes.filter { it.isNotBlank() }
        val pick = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(types.singleOrNull() ?: "*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, types.toTypedArray())
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        return Intent.createChooser(pick, null)
    }

    fun handleResult(resultCode: Int, intent: Intent?) {
        val uris = if (resultCode != Activity.RESULT_OK || intent == null) {
            null
        } else {
            // Several picks come in clipData, while a single one may come only in data. clipData
            // wins when both are present, and neither gives null.
            intent.clipData?.let { clip -> Array(clip.itemCount) { clip.getItemAt(it).uri } }
                ?: intent.data?.let { arrayOf(it) }
        }
        filePathCallback?.onReceiveValue(uris)
        filePathCallback = null
    }
}
