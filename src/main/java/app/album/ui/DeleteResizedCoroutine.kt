/*
 * Filters the list first, then deletes each match, printing any exception and going on with the
 * next file.
 */
package app.album.ui

import com.rendania.rendania.model.Content

import java.io.File

// delete resized files that ended up empty
suspend fun deleteResized(items: List<Content>) {
    // Missing paths also report length 0.
    val checkItems = items.filter { File(it.resizePath).length() == 0L }
    checkItems.forEach {
        try {
            File(it.resizePath).delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
