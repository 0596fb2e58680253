/*
 * Decides whether to show a notice dialog or to hand control to the host activity's device
 * security check. A notice is shown when it is flagged to show, unless it is an advance notice and
 * the stored "notice_hide_until" time, in milliseconds with a default of "0", is still ahead. To
 * show it, the code fills one shared InspectionDialogFragment's arguments from the notice, adds
 * the dialog under the tag "notice_dialog", and then sets its activityRef to the host activity.
 */
package app.web

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import app.dialog.InspectionDialogFragment
import app.dispatch2.DispatchCallback

import com.rendania.rendania.db.RendaNiaDBAPIHelper
import com.rendania.rendania.http.json.JSEmergencyNoticeRes
import com.rendania.rendania.ui.IntroActivity

class EmergencyNoticeTask(public val host: EmergencyNoticeListener, public val notice: JSEmergencyNoticeRes?) : Runnable {
    override fun run() {
        val notice = this.notice
        // Without a notice to show (or an advance one hidden for today, DialogClickListener), the device security
        // check runs instead.
        if (notice != null && notice.isShow && !(notice.isPreShow
                    && System.currentTimeMillis() < RendaNiaDBAPIHelper.get("notice_hide_until", "0").toLong())) {
            // Shared dialog instance, created once under the fragment's lock
            val dialog: InspectionDialogFragment = InspectionDialogFragment.current
                ?: synchronized(InspectionDialogFragment.cache) {
                    // The instance is read again inside the lock, so two threads that both found
                    // none don't each create one; later runs reuse the stored instance.
                    InspectionDialogFragment.current
                        ?: InspectionDialogFragment().also { InspectionDialogFragment.current = it }
                }
            val args: Bundle = Bundle()
            args.putString("dialog_title", notice.title)
            args.putString("dialog_content", notice.contents)
            args.putString("dialog_footer_content", notice.footer)
            args.putString("dialog_inspection_start_date", notice.startDateTime)
            args.putString("dialog_inspection_end_date", notice.endDateTime)
            args.putString("dialog_inspection_reason", notice.inspectionImpact)
            args.putBoolean("dialog_is_show", notice.isShow)
            args.putBoolean("dialog_is_pre_show", notice.isPreShow)
            dialog.arguments = args
            val mgr: FragmentManager = host.activity.supportFragmentManager
            // A dialog that is already added only gets the new arguments and is not added a second
            // time.
            if (!dialog.isAdded) {
                try {
                    val ft = mgr.beginTransaction()
                    val prev: Fragment? = mgr.findFragmentByTag("notice_dialog")
                    if (prev != null) {
                        ft.remove(prev)
                    }
                    ft.add(dialog, "notice_dialog")
                    // Allowing state loss lets the commit go through after the activity has saved
                    // its state, and executing pending transactions attaches the dialog now; any
                    // exception is only printed, and activityRef is still set below.
                    ft.commitAllowingStateLoss()
                    mgr.executePendingTransactions()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val act: IntroActivity = host.activity
            dialog.activityRef = DispatchCallback(12, act)
        } else {
            host.activity.checkDeviceSecurity()
        }
    }
}
