/*
 * Queries the shared image store, newest first, and emits every image path as a Content item in
 * one success list, or emits a failure if any step throws.
 */
package chat

import android.content.Context
import android.os.Build
import android.provider.MediaStore
import com.rendania.rendania.model.Content
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Result<Any?>>.ImageListFlow(context: Context) {
    try {
        val imageURI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_ADDED,
        )

        val imageList = mutableListOf<Content>()

        // From Android 10 on, only rows with a size above zero are selected; older versions apply
        // no filter.
        val selection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            "${MediaStore.Images.ImageColumns.SIZE} > 0"
        } else {
            null
        }

        // nothing is emitted when the query returns no cursor
        context.contentResolver.query(
            imageURI, projection, selection, null,
            "${MediaStore.Images.ImageColumns.DATE_ADDED} DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                imageList.add(Content(path = imagePath))
            }
            // Emitted once after the whole cursor is read, so the list may be empty but is never
            // partial.
            emit(Result.success(imageList))
        }
    } catch (e: Exception) {
        emit(Result.failure(e))
    }
}
