/*
 * Runs one action chosen by taskId, casting target to the type that branch needs: it rethrows an
 * exception, advances a counter, shows or dismisses dialogs, opens a toolbar menu, opens a file,
 * sets up a viewer or sets text on a view. A target of the wrong type throws ClassCastException,
 * and a taskId with no branch does nothing.
 */
package app.dispatch2

import app.callback.TaskCallback
import androidx.appcompat.widget.Toolbar
import app.dialog.BaseDialog
import app.dialog.ConfirmDialog
import com.rendania.rendania.photo.CameraActivity
import com.rendania.rendania.ui.IntroActivity
import com.rendania.rendania.ui.estimate.EstimateConsultActivity
import com.rendania.rendania.ui.estimate.ViewerActivity
import app.device.DeviceIdProvider
import app.contract.ui.MediaLoadTask
import app.contract.ui.ViewerWebViewClient
import android.text.Spanned
import android.widget.TextView
import app.state.TickCounter
import app.web.BaseLinearView

// The branches of the merged runnable whose classes build; the whole class is in
// app/dispatch2/pending/TaskRunnable2.kt until the rest builds.
class TaskRunnable2(val taskId: Int, val target: Any?) : Runnable {
    override fun run() {
        when (taskId) {
            // A null target gives a RuntimeException with no cause, thrown on whichever thread
            // runs this.
            3 -> throw RuntimeException(target as Exception?)

            5 -> {
                // The remainder wraps the count to 0: when ticks is Integer.MAX_VALUE - 1, the sum
                // equals MAX_VALUE and the remainder is 0.
                with(target as TickCounter) { ticks = (ticks + 1) % Integer.MAX_VALUE }
            }

            11 -> (target as CameraActivity).runPendingAction()

            14 -> {
                val activity = target as IntroActivity
                // Any exception while building or showing the dialog is printed and swallowed, so
                // the runnable still returns normally.
                try {
                    val dialog = ConfirmDialog(activity)
                    dialog.cancelable = false
                    dialog.setNegativeTextRes(2132017885)
                    dialog.message = activity.getString(2132017935)
                    // The callback gets this runnable as its target.
                    dialog.listener = TaskCallback(25, this)
                    dialog.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            15 -> {
                val view = target as BaseLinearView
                // The field is cleared after dismissing, so a second run finds null and does
                // nothing.
                view.dialogHost?.let {
                    it.dismiss()
                    view.dialogHost = null
                }
            }

            18 -> {
                (target as Toolbar)
                    .showOverflowMenu()
            }

            23 -> {
                with(target as BaseDialog ) {
                    // Same pattern as task 15: dismiss, then clear so it cannot be dismissed
                    // twice.
                    loadingDialog?.let {
                        it.dismiss()
                        loadingDialog = null
                    }
                    try {
                        BaseDialog.dismissNow(this)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return
                }
            }

            25 -> {
                (target as EstimateConsultActivity).run {
                    DeviceIdProvider.openFile(context, downloadFile)
                }
            }

            26 -> {
                ViewerActivity.setupViewer(target as ViewerActivity)
            }

            27 -> {
                // Task 26 and this task reach the same setup, here through the client's activity.
                ViewerActivity.setupViewer((target as ViewerWebViewClient).activity)
            }

            28 -> {
                // The task is MediaLoadTask (kind 2): its parsed notice content goes on its text view.
                (target as MediaLoadTask).run {
                    (output as TextView).text = payload as Spanned
                }
            }
        }
    }
}
