/*
 * Routes one object's calls from several callback interfaces to the target it wraps, casting
 * target to the type each method needs. The image viewer activity serves the page switches and
 * back press, and the main web view activity serves the consent answer; the other targets are a
 * HashSet, an RxJava Func2 or a Callable. Only the members that match the wrapped target can be
 * used, and any other member throws ClassCastException. type is read only by toString, where 16
 * adds the Glide fragment to the text.
 */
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
import com.bumptech.glide.manager.SupportRequestManagerFragment as ManagerFragment
import com.google.android.gms.tasks.Continuation as ChainCallback
import com.google.android.gms.tasks.Task as TaskHandle
import rx.functions.Func2 as Action2
import rx.functions.FuncN
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.Callable

// The branches of the merged target whose classes build (the image viewer's screen, the push-consent answer, RxJava's
// two-argument FuncN, the task continuation, the read-only set, the Glide fragment node's text); the whole class is in
// app/dispatch6/pending/DispatchTarget.kt until the rest builds.
class DispatchTarget(@JvmField val type: Int, @JvmField val target: Any?,) : OperationQueue, ResultCallback, ChainCallback<Any?, Any?>,
    FuncN<Any?> {

    override fun switchToSecondView() {
        val viewActivity: ViewActivity = target as ViewActivity
        // Emptying the container first detaches whichever pager was shown, since addView fails for
        // a view that still has a parent, and it leaves exactly one pager visible.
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
        // The flag is written as Y whatever the answer. Then i == 1 sends status 0 and any other
        // value sends status 1, in each of the three fields after the leading 0.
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

    val unmodifiableSet: Set<*>
        get() {
            // The lock is taken on the same set that is wrapped. The returned set is a read-only
            // view, so later changes to the HashSet show through it.
            synchronized(target as HashSet<*>) {
                val s = Collections.unmodifiableSet((target as HashSet<*>))
                return s
            }
        }

    override fun call(vararg args: Any?): Any? {
        // Adapts FuncN to Func2: exactly two arguments are passed on, and any other count throws.
        if (args.size == 2) {
            val firstArg = args[0]
            val secondArg = args[1]
            @Suppress("UNCHECKED_CAST")
            return (target as Action2<Any?, Any?, Any?>).call(firstArg, secondArg)
        }
        throw java.lang.IllegalArgumentException("Func2 expecting 2 arguments.")
    }

    override fun then(h: TaskHandle<Any?>): Any? {
        return (target as Callable<*>).call()
    }

    override fun goBack() {
        (target as ViewActivity).onBackPressed()
    }

    override fun toString(): String {
        val returnValue: String

        when (type) {
            16 ->

                returnValue = "${super.toString()}{fragment=${target as ManagerFragment}}"

            else -> returnValue = super.toString()
        }

        return returnValue
    }
}
