/*
 * The query runs on the IO dispatcher, so a caller on the main thread suspends instead of
 * blocking. Only the _ID column is read, sorted by DATE_ADDED descending. Each id becomes a
 * content Uri, whose string is the content's path.
 */
package data

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import com.rendania.rendania.model.Content
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

/** The album's images: the device's media store images, newest first, as unselected contents. */
class DummyImageGenerator @Inject constructor() {

    suspend fun generate(context: Context): List<Content> = withContext(Dispatchers.IO) {
        val images = ArrayList<Content>()
        // A null cursor gives an empty list; use closes the cursor even if reading throws.
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            null,
            null,
            MediaStore.Images.Media.DATE_ADDED + " DESC",
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            while (cursor.moveToNext()) {
                // For example, id 42 becomes the external images Uri with /42 appended.
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(idColumn))
                images.add(Content(path = uri.toString()))
            }
        }
        images
    }
}
