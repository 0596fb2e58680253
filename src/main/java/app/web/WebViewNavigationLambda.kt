/*
 * Zero-argument navigation callback for the main web view, chosen by caseId. 0 opens alarm
 * settings, 1 the alarm box and 2 the notice list, each with a fade-in and slide-out-right
 * transition. Any other value closes the first child web view in the view model's list.
 */
package app.web

import android.content.Intent
import com.rendania.rendania.R
import com.rendania.rendania.ui.MainWebViewFragment
import com.rendania.rendania.ui.notice.NoticeActivity
import com.rendania.rendania.ui.notification.AlarmBoxActivity
import com.rendania.rendania.ui.settings.SettingsAlarmActivity
import kotlin.jvm.internal.Lambda

class WebViewNavigationLambda(
    @JvmField val webViewFragment: MainWebViewFragment,
    @JvmField val caseId: Int,
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        val fragment = webViewFragment

        when (caseId) {
            0 -> {
                val activity = fragment.requireActivity()

                activity.startActivity(
                    Intent(activity, SettingsAlarmActivity::class.java)
                )
                activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right)
            }

            1 -> {
                val activity = fragment.requireActivity()
                // The alarm box and notice screens share request code 20000, so the activity's
                // result handling sees the same code for both.
                activity.startActivityForResult(
                    Intent(activity, AlarmBoxActivity::class.java),
                    20000
                )
                activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right)
            }

            2 -> {
                val activity = fragment.requireActivity()
                activity.startActivityForResult(
                    Intent(activity, NoticeActivity::class.java),
                    20000
                )
                activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right)
            }

            else -> if (fragment.viewModel.childWebViews.isNotEmpty()) {
                val binding = fragment.binding
                // The view at index 0 is detached from the frame and asked to run window.close()
                // before it is dropped from the list, so frame and list stay in step. An empty
                // list does nothing.
                val removedView = fragment.viewModel.childWebViews[0]
                binding.frame.removeView(removedView)
                removedView.loadUrl("javascript:window.close();")
                fragment.viewModel.childWebViews.removeAt(0)
            }
        }
    }
}
