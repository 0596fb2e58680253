package app.dispatch6

import app.gallery.ImageViewerPanel
import app.gallery.OperationQueue
import com.rendania.rendania.photo.ViewActivity

// The branches of the merged target whose classes build (the image viewer's screen); the whole class is in
// app/dispatch6/pending/DispatchTarget.kt until the rest builds.
/**
 * One class serving many callback interfaces: type picks the behavior and each method casts target
 * to the kind it expects, so a method only works for instances built with the matching target.
 */
class DispatchTarget(@JvmField val type: Int, @JvmField val target: Any?,) : OperationQueue {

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

    override fun goBack() {
        (target as ViewActivity).onBackPressed()
    }
}
