package app.attachment

import android.content.SharedPreferences
import android.util.Log
import app.core.AppConstants
import com.rendania.rendania.photo.GalleryActivity
import kotlin.reflect.KProperty

/**
 * The types of the merged helper whose classes build (type 25: the gallery's photo list); the whole
 * class is in app/attachment/pending/AppHelper.kt until the rest builds.
 */
class AppHelper(val type: Int, var target: Any?) {

    fun updatePhotoList(c: List<*>?) {
        val gallery = target as GalleryActivity
        try {
            // A null list leaves the gallery unchanged; any exception while updating is logged and
            // swallowed.
            if (c != null) {
                gallery.selectedCount = c.size
                AppConstants.photos = c

                gallery.galleryAdapter.notifyDataSetChanged()
                GalleryActivity.updateCountText(gallery)
            }
        } catch (e: Exception) {
            Log.d("GalleryActivity", "Storage Error : $e")
        }
    }

    /** Type 27: the keyboard height kept in the lazily opened preference store target. */
    operator fun getValue(thisRef: Any, property: KProperty<*>): Float =
        ((target as Lazy<*>).value as SharedPreferences).getFloat("pref_keyboard_height", 0f)

    /**
     * Writes asynchronously through apply, so the value may not be on disk when this returns.
     */
    operator fun setValue(thisRef: Any, property: KProperty<*>, f: Float) {
        ((target as Lazy<*>).value as SharedPreferences)
            .edit()
            .putFloat("pref_keyboard_height", f)
            .apply()
    }
}
