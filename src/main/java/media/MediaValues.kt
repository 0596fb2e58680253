package media

import android.content.ContentValues
import android.provider.MediaStore

/** The media store's values for a new image. */
object MediaValues {
    /** A JPEG named fileName in the shared folder directory, pending until its bytes are written. */
    @JvmStatic
    fun imageContentValues(fileName: String, directory: String) = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        put(MediaStore.Images.Media.RELATIVE_PATH, directory)
        put(MediaStore.Images.Media.IS_PENDING, 1)
    }
}
