package chat.ui

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The chat's image-attachment helpers; only the members that the album's selection calls are here. */
object ChatComposables {

    /**
     * A new empty JPEG file in the given folder, for a picked image's resized copy; null when the
     * folder or the file can't be made.
     */
    @JvmStatic
    fun createImageFile(dirPath: String): File? =
        try {
            val dir = File(dirPath)
            dir.mkdirs()
            val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA).format(Date())
            File.createTempFile("resize_${stamp}_", ".jpg", dir)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
}
