package app.dispatch5

import app.contract.ui.SiteFileViewer
import app.gallery.OperationQueue
import app.gallery.ViewerCallback

import com.rendania.rendania.http.json.JSSiteFile
import com.rendania.rendania.ui.estimate.ConstructFileViewActivity

// The branches of the merged listener whose classes build (the site-file viewer's screen, kind 6); the whole class is
// in app/dispatch5/pending/ScrollListener.kt until the rest builds. Its file-view header calls (onListClick,
// onFileSelected, onCloseClick) are the thumbnail page's app.gallery.OperationQueue and the viewer's ViewerCallback.
/**
 * Shared callback holder; [kind] selects how [target] is interpreted.
 */
class ScrollListener(val kind: Int, var target: Any?) : OperationQueue, ViewerCallback {

    override fun switchToSecondView() {
        (target as ConstructFileViewActivity).showPage(1)
    }

    override fun showPage(position: Int) {
        val activity = target as ConstructFileViewActivity
        activity.showPage(0)
        // The position indexes the category's site files and is mapped to the viewer's file index
        // through file_no.
        activity.initialIndex = activity.indexOfFile((activity.category.site_files[position] as JSSiteFile).file_no)
        (activity.pages[0] as SiteFileViewer).setPagerIndex(activity.initialIndex)
    }

    override fun goBack() {
        (target as ConstructFileViewActivity).onBackPressed()
    }

    override fun onClose() {
        goBack()
    }
}
