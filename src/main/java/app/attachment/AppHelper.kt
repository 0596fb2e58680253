/*
 * Acts on the object held in target, which decides its role: a gallery activity whose photo list
 * it refreshes, a lazily opened preference store behind a keyboard-height delegate, or an
 * attachment dialog whose camera permission result it handles. Each method casts target to the
 * kind it needs, so the helper must be built with the matching target. A granted permission yields
 * an output file, a FileProvider URI for it and a camera launch. A denial closes the dialog and
 * shows a toast.
 */
package app.attachment

import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import app.core.AppConstants
import app.gallery.AttachmentDialog
import app.web.BaseActivity
import com.rendania.rendania.R
import com.rendania.rendania.photo.GalleryActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kr.co.rendania.zdpermission.PermissionListener
import app.ui.Logger2
import kotlin.reflect.KProperty

/**
 * The types of the merged helper whose classes build (type 25: the gallery's photo list; the attachment
 * dialog's camera permission); the whole class is in app/attachment/pending/AppHelper.kt until the rest builds.
 */
class AppHelper(val type: Int, var target: Any?) : PermissionListener {

    /**
     * A null list leaves the gallery untouched. Otherwise the count and the shared
     * AppConstants.photos are set before the adapter redraws and the label updates, so both read
     * the new list. Failures inside the try are only logged.
     */
    fun updatePhotoList(c: List<*>?) {
        val gallery = target as GalleryActivity
        try {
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
     * Writes with apply(), so getValue sees the new height at once while the disk write happens
     * later; both accessors use the same key.
     */
    operator fun setValue(thisRef: Any, property: KProperty<*>, f: Float) {
        ((target as Lazy<*>).value as SharedPreferences)
            .edit()
            .putFloat("pref_keyboard_height", f)
            .apply()
    }

    /**
     * Sets cameraRequested before anything can fail. Errors while preparing the file or launching
     * the camera are only printed, and the dialog is dismissed either way.
     */
    override fun onPermissionGranted() {
        val d = target as AttachmentDialog
        try {
            d.cameraRequested = true

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 안드로이드 10 이상
                    val time = System.currentTimeMillis()
                    // The name changes only once a second: a capture at 14:05:09 ends in
                    // _140509.jpg, and two captures in the same second share a name. Only the path
                    // is set here; the file is left for the camera app to write.
                    val fileName = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA).format(( Date(time)))
                    val fileName2 = "acme_${fileName}.jpg"
                    val directoryPath = d.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    d.cameraFile = File(directoryPath, fileName2)
                    Logger2.w("h", "cameraFilePath: "+ d.cameraFile.absolutePath)

                    d.cameraUri = FileProvider.getUriForFile(
                        d.activity,
                        "com.rendania.rendania.fileprovider",
                        d.cameraFile
                    )
                } else {
                    //안드로이드 10 미만
                    val directoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()
                    val dir = File("$directoryPath${File.separator}Camera/")
                    if (!dir.exists()) {
                        dir.mkdir()
                    }
                    d.cameraFile = File.createTempFile("acme_", ".jpg", dir)
                    if (!d.cameraFile.exists()) {
                        d.cameraFile.createNewFile()
                    }
                    Logger2.w("h", "cameraFilePath: "+ d.cameraFile.absolutePath)

                    d.cameraUri = FileProvider.getUriForFile(d.activity, "com.rendania.rendania.fileprovider", d.cameraFile )
                }

                // The URI is copied onto the activity when it is a BaseActivity, so it stays
                // reachable there after the dialog is dismissed.
                if (d.activity is BaseActivity) {
                    (d.activity as BaseActivity).cameraImageUri = d.cameraUri
                }

                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, d.cameraUri)
                d.activity.startActivityForResult(intent, 10002)
            } catch (e1: java.lang.Exception) {
                e1.printStackTrace()
            }

            d.dismiss()
        } catch (e2: java.lang.Exception) {
            e2.printStackTrace()
        }
    }

    /**
     * Closes the dialog, then fills the camera-specific text into the general denied message; the
     * list of denied permissions is not read.
     */
    override fun onPermissionDenied(list: ArrayList<String>?) {
        val d = target as AttachmentDialog
        try {
            d.dismiss()
            kr.co.rendania.zd_android_utils.Toast.show(String.format(d.activity.getString(R.string.permissions_denied_message), d.activity.getString(R.string.permissions_denied_camera_message)))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
