/*
 * Reacts to Boolean values observed for MainWebviewActivity; type, fixed at construction, selects
 * which of two jobs runs. With type 0, true shows the stored channel-talk badge count, boots
 * ChannelIO if it is not booted and posts ViewRunnable mode 0 to channelTalkView, while false
 * posts mode 1. With any other type, true shows a push-consent SelectDialog when the stored
 * "push_recv_yn" value is not "Y", and the answer leads on to the activity's permission request.
 */
package app.web

import androidx.lifecycle.Observer
import app.core.ViewRunnable
import app.dialog.SelectDialog
import app.dispatch6.DispatchTarget
import com.dordavel.channel.plugin.android.ChannelIO
import com.rendania.rendania.db.RendaNiaDBAPIHelper
import com.rendania.rendania.ui.MainWebviewActivity

class MainWebviewObserver(private val activity: MainWebviewActivity, private val type: Int) :
    Observer<Boolean> {
    override fun onChanged(value: Boolean) {

        // Every type other than 0 takes the else branch, so types 1 and 2 behave the same way.
        when (type) {
            0 -> {
                if (value) {
                    activity.binding.badge.text =
                        activity.appPreferences.channelTalkBadgeCount.toString()
                    // The plugin's session brings the badge's count (MainWebviewActivity keeps it)
                    if (!ChannelIO.isBooted()) ChannelIO.boot(activity)
                    val view = activity.binding.channelTalkView
                    try {
                        // post queues the runnable on the view's UI thread, so the change happens
                        // after the current frame's work.
                        view.post(ViewRunnable(0, view))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    val view = activity.binding.channelTalkView
                    try {
                        view.post(ViewRunnable(1, view))
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
            else -> {
                // For this type, false does nothing.
                if (value) {
                    try {
                        // Any stored value other than exactly "Y", including the default returned
                        // when nothing is stored, shows the consent dialog.
                        if (!RendaNiaDBAPIHelper.get(
                                "push_recv_yn",
                                ""
                            ).equals(
                                "Y"
                            )
                        ) {
                            try {
                                // Leaving early avoids showing a dialog on an activity that is
                                // finishing, where a dialog can no longer attach to a window.
                                if (activity.isFinishing) return
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            val selectDialog = SelectDialog(activity)
                            selectDialog.setOnCancelListener(null)
                            val consent = DispatchTarget(0, activity)
                            selectDialog.selector = ResultCallback { i, o ->
                                // The answer is saved and sent (DispatchTarget.onResult), then the permission is asked.
                                consent.onResult(i, o)
                                activity.initPermission()
                            }
                            selectDialog.show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }


    }

}
