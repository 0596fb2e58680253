package app.popup

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.dispatch2.DispatchCallback
import com.rendania.rendania.R
import com.rendania.rendania.photo.CameraActivity

/**
 * The page's file chooser: a popup offering the camera, the gallery and the files. A choice opens its picker for
 * the screen the callback holds, which hands the result to the page; a dismiss without one answers the page with
 * nothing (FilePopupDismissListener).
 */
class FilePopWin(val activity: Activity, val callback: DispatchCallback) : PopupWindow(activity), View.OnClickListener {
    @JvmField
    var boxLayout: RelativeLayout? = null

    @JvmField
    var isFileSelected = false

    override fun onClick(view: View) {
        val intent = when (view.id) {
            R.id.camera_box -> Intent(activity, CameraActivity::class.java)
            R.id.gallery_box -> Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            R.id.file_box -> Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
            else -> null
        }
        if (intent != null) {
            isFileSelected = true
            (callback.target as Fragment).startActivityForResult(intent, REQUEST_FILE)
        }
        dismiss()
    }

    companion object {
        const val REQUEST_FILE = 20
    }
}
