package app.dispatch6

import api.request.SetupRequest
import app.gallery.ImageViewerPanel
import app.gallery.OperationQueue
import app.web.ResultCallback
import app.web.SettingsResponseListener
import com.rendania.rendania.db.RendaNiaDBAPIHelper
import com.rendania.rendania.http.json.JSSettingsReq
import com.rendania.rendania.photo.ViewActivity
import com.rendania.rendania.ui.MainWebviewActivity

// The branches of the merged target whose classes build (the image viewer's screen, the push-consent answer); the whole class is in
// app/dispatch6/pending/DispatchTarget.kt until the rest builds.
/**
 * One class serving many callback interfaces: type picks the behavior and each method casts target
 * to the kind it expects, so a method only works for instances built with the matching target.
 */
class DispatchTarget(@JvmField val type: Int, @JvmField val target: Any?,) : OperationQueue, ResultCallback {

    override fun switchToSecondView() {
        val viewActivity: ViewActivity = target as ViewActivity
        viewActivity.pagerContainer.removeAllViews()
        viewActivity.pagerContainer.addView(viewActivity.pagers[1])
        viewActivity.pagers[1].startAnimation(viewActivity.slideAnimation)
    }

    override fun showPage(i: Int) {
        val viewActivity: ViewActivity = target as ViewActivity
        viewActivity.pagerContainer.removeAllViews()
        viewActivity.pagerContainer.addView(viewActivity.pagers[0])
        viewActivity.pagers[0].startAnimation(viewActivity.slideAnimation)
        (viewActivity.pagers[0] as ImageViewerPanel).setPagerIndex(i)
    }

    override fun onResult(i: Int, o: Any?) {
        // Push receipt is recorded before the request; result 1 sets all three alarm flags to 0,
        // any other result sets them to 1.
        RendaNiaDBAPIHelper.set("push_recv_yn", "Y")
        var status = 1
        if (i == 1) {
            status = 0
        }
        val activity = target as MainWebviewActivity
        activity.showLoading()
        val settings = JSSettingsReq(0, status, status, status)
        val requestInfo = SetupRequest(activity)
        val listener = SettingsResponseListener(activity, status)
        requestInfo.setupKey = "alarm"
        requestInfo.settingsReq = settings
        requestInfo.request(1, listener)
    }

    override fun goBack() {
        (target as ViewActivity).onBackPressed()
    }
}
