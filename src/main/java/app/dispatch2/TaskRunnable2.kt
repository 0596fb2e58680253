package app.dispatch2

import app.callback.TaskCallback
import app.dialog.BaseDialog
import app.dialog.ConfirmDialog
import com.rendania.rendania.photo.CameraActivity
import com.rendania.rendania.ui.IntroActivity
import com.rendania.rendania.ui.estimate.ViewerActivity
import app.contract.ui.ViewerWebViewClient

// The branches of the merged runnable whose classes build; the whole class is in
// app/dispatch2/pending/TaskRunnable2.kt until the rest builds.
class TaskRunnable2(val taskId: Int, val target: Any?) : Runnable {
    override fun run() {
        when (taskId) {
            11 -> (target as CameraActivity).runPendingAction()

            14 -> {
                val activity = target as IntroActivity
                try {
                    val dialog = ConfirmDialog(activity)
                    dialog.cancelable = false
                    dialog.setNegativeTextRes(2132017885)
                    dialog.message = activity.getString(2132017935)
                    dialog.listener = TaskCallback(25, this)
                    dialog.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            23 -> {
                with(target as BaseDialog ) {
                    loadingDialog?.let {
                        it.dismiss()
                        loadingDialog = null
                    }
                    try {
                        BaseDialog.dismissNow(this)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Return keeps the dialog path from falling through; dismissing the loading
                    // dialog first avoids a window left open after the base dismiss.
                    return
                }
            }

            26 -> {
                ViewerActivity.setupViewer(target as ViewerActivity)
            }

            27 -> {
                ViewerActivity.setupViewer((target as ViewerWebViewClient).activity)
            }
        }
    }
}
