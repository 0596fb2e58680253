package rendania.delegate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.rendania.rendania.ui.estimate.AnalysisEstimateListActivity
import com.rendania.rendania.ui.estimate.AnalysisFileViewActivity

// The branches of the merged receiver whose classes build; the whole class is in
// rendania/delegate/pending/AppBroadcastReceiver.kt until its other branches' classes build.
/**
 * Shared receiver; [type] selects the behaviour and [target] holds the object it works on.
 */
class AppBroadcastReceiver : BroadcastReceiver {

    /**
     * Fixed at construction. Each constructor picks the branch that onReceive takes, and target
     * must then hold the type that branch casts to.
     */
    @JvmField
    val type: Int

    @JvmField
    var target: Any? = null

    constructor(type: Int, target: Any?) : super() {
        this.type = type
        this.target = target
    }

    override fun onReceive(context: Context, intent: Intent?) {
        when (type) {
            6 -> {
                try {
                    AnalysisEstimateListActivity.handleDownloadIntent(
                        target as AnalysisEstimateListActivity,
                        intent
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            7 -> {
                try {
                    // The file viewer, the screen's only page, opens the file whose download completed.
                    (target as AnalysisFileViewActivity).pagers[0].bindData(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
