/*
 * Opens the estimate consultation screen for the estimate the web page sent, as a zero-argument
 * callback. The estimate number and address come from the received message's param. They default
 * to 0 and an empty string when param or a field is null. The screen opens with a fade-in and
 * slide-out-right transition.
 */
package app.web

import android.content.Intent
import com.rendania.rendania.R
import com.rendania.rendania.http.json.JSCoreWebviewRecv
import com.rendania.rendania.ui.MainWebViewFragment
import com.rendania.rendania.ui.estimate.EstimateConsultActivity
import kotlin.jvm.internal.Lambda

class EstimateConsultLauncher(
    @JvmField val webViewFragment: MainWebViewFragment,
    @JvmField val jsRecv: JSCoreWebviewRecv,
    @JvmField val caseId: Int,
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {

        // caseId 0 and every other value take identical steps.
        when (caseId) {
            0 -> {
                // requireActivity throws if the fragment is no longer attached when the callback
                // runs.
                val activity = webViewFragment.requireActivity()
                val intent = Intent(activity, EstimateConsultActivity::class.java)
                intent.putExtra("estimate_id", jsRecv.param?.estimate_no ?: 0)
                intent.putExtra("estimate_address", jsRecv.param?.address ?: "")
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right)
            }

            else -> {
                val activity = webViewFragment.requireActivity()
                val intent = Intent(activity, EstimateConsultActivity::class.java)
                intent.putExtra("estimate_id", jsRecv.param?.estimate_no ?: 0)
                intent.putExtra("estimate_address", jsRecv.param?.address ?: "")
                activity.startActivity(intent)
                activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_right)
            }
        }

    }
}
