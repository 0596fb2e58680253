package app.web

import android.content.Intent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.request.InteriorAnalysisDetailRequest
import app.contract.ui.AnalysisResponseListener
import com.rendania.rendania.ui.estimate.EstimateConsultActivity
import app.contract.ui.FileListener
import app.device.DeviceIdProvider
import app.dialog.ConfirmDialog
import app.gallery.AdapterDataUpdater
import app.gallery.OperationQueue
import cache.MessageCache
import com.rendania.rendania.http.json.JSFile
import com.rendania.rendania.ui.estimate.AnalysisEstimateListActivity
import com.rendania.rendania.ui.estimate.AnalysisFileViewActivity
import com.rendania.rendania.ui.estimate.ViewerActivity

// The branches of the merged wrapper whose classes build (the analysis estimate list's file rows, the
// estimate consult screen's pull to reload, the site-file viewer's thumbnail tap: onSelect, named showPage
// by app.gallery.OperationQueue, which the thumbnail page's listener is); the whole
// class is in app/web/pending/PayloadWrapper.kt until the rest builds.
open class PayloadWrapper : FileListener, SwipeRefreshLayout.OnRefreshListener, OperationQueue {

    /**
     * Fixed at construction: the dedicated constructors set 25, 27, 5, 4, 12, 17 or 28, and the
     * others take the caller's value. Only toString reads it. Every other method assumes payload
     * already has the type it casts to, and throws ClassCastException otherwise.
     */
    @JvmField
    val kind: Int

    @JvmField
    var payload: Any? = null

    constructor(kind: Int, payload: Any?) {
        this.kind = kind
        this.payload = payload
    }

    override fun onFileClick(file: JSFile) {
        val activity: AnalysisEstimateListActivity = payload as AnalysisEstimateListActivity
        val dialog: ConfirmDialog = ConfirmDialog(activity)
        dialog.cancelable = true
        dialog.setNegativeTextRes(2132017885)
        dialog.message = activity.appContext.getString(2132019030)
        dialog.listener = MessageCache(4, this, file, false)
        dialog.show()
    }

    override fun onPositionClick(position: Int) {
        val activity = payload as AnalysisEstimateListActivity
        try {
            // position indexes the full file list. An out-of-range position throws, which is
            // caught and printed below.
            val file = activity.analysisFile.actual_estimate_files[position] as JSFile
            val list = ArrayList<JSFile>()
            val iterator = activity.analysisFile.actual_estimate_files.iterator()
            var count = 0
            var index = 0
            while (iterator.hasNext()) {
                val item = iterator.next() as JSFile
                if (DeviceIdProvider.isImageFile(item.download_url)) {
                    list.add(item)
                    // index is the position among image files only. For example, with [pdf, imgA,
                    // imgB] and position 2, index is 1. Files are matched by file_id, so with
                    // duplicate ids the last match wins.
                    if (item.file_id == file.file_id) {
                        index = count
                    }
                    count++
                }
            }
            val extension = DeviceIdProvider.getFileExtension(file.download_url)
            // TIFF files skip the image viewer even though they count as images, and go to
            // ViewerActivity like other non-hwp files.
            if (DeviceIdProvider.isImageFile(file.download_url) && !extension.equals("tif", ignoreCase = true)
                && !extension.equals("tiff", ignoreCase = true)) {
                val intent = Intent(activity, AnalysisFileViewActivity::class.java)
                intent.putExtra("index", index)
                intent.putExtra("file_list", list)
                activity.startActivityForResult(intent, 1)
            } else {
                try {
                    if (extension.equals("hwp", ignoreCase = true)) {
                        AnalysisEstimateListActivity.showDownloadDialog(activity, file)
                    } else {
                        val intent = Intent(activity, ViewerActivity::class.java)
                        intent.putExtra("web_url", file.download_url)
                        activity.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRefresh() {
        val activity: EstimateConsultActivity = payload as EstimateConsultActivity
        val estimateId: Int = activity.estimateId
        activity.showLoading()
        val request: InteriorAnalysisDetailRequest = InteriorAnalysisDetailRequest(activity)
        val response: AnalysisResponseListener = AnalysisResponseListener(activity, estimateId)
        request.estimateId = estimateId
        request.request(1, response)
        // The swipe indicator is stopped right after the request is issued, not when the response
        // arrives.
        activity.binding.refreshLayout.setRefreshing(false)
    }

    override fun showPage(position: Int) {
        val listener: OperationQueue? = (payload as AdapterDataUpdater).listener
        if (listener != null) {
            listener.showPage(position)
        }
    }

    override fun switchToSecondView() {}

    override fun goBack() {}
}
