/*
 * Builds the alt text that stands in for a message made only of files. The string key chosen
 * depends on whether every file is a video, every file is an image, or neither, and on whether
 * there is exactly one file.
 */
package io.channel.plugin.android.util

import android.content.Context
import com.dordavel.channel.plugin.android.model.rest.File
import com.dordavel.channel.plugin.android.util.ResUtils

object FileTextFormatUtils {

    fun formatPlainTextMessage(context: Context, files: List<File>): String {
        // all is true for an empty list, so an empty list selects the plural video key with a
        // count of 0.
        val isVideo = files.all { it.isVideo }
        val isImage = files.all { it.isImage }
        val isSingle = files.size == 1

        val key = when {
            isSingle -> {
                when {
                    isVideo -> "ch.popup.alt_text.video"
                    isImage -> "ch.popup.alt_text.image"
                    else -> "ch.popup.alt_text.file"
                }
            }
            else -> {
                when {
                    isVideo -> "ch.popup.alt_text.videos"
                    isImage -> "ch.popup.alt_text.images"
                    else -> "ch.popup.alt_text.files"
                }
            }
        }

        var result = ResUtils.getString(context, key)
        if (isSingle.not()) {
            // Only the plural keys get the file count, passed through String.format; three images
            // format the images string with 3.
            result = String.format(result, files.size)
        }

        return result
    }
}
