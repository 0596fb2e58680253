/*
 * Wraps one payload whose type depends on which callback or helper the wrapper serves, and each
 * method casts payload to the type it needs. The file-row clicks expect an
 * AnalysisEstimateListActivity, the refresh expects an EstimateConsultActivity, showPage expects
 * an AdapterDataUpdater, the writers expect a Parcel, and the param lookups expect a Bundle.
 * Calling a method on a wrapper that holds another type throws ClassCastException. getStringParam
 * is the base lookup: the int, JSON-array, boolean and localized-string readers all build on it,
 * and getLocalizedString in turn uses getJsonArrayParam for its format arguments.
 */
package app.web

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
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
import java.util.Arrays
import java.util.MissingFormatArgumentException
import org.json.JSONArray
import org.json.JSONException

// The branches of the merged wrapper whose classes build (the analysis estimate list's file rows, the
// estimate consult screen's pull to reload, the site-file viewer's thumbnail tap: onSelect, named showPage
// by app.gallery.OperationQueue, which the thumbnail page's listener is; the notification params' lookups, the
// content info's text, the parcel writers); the whole
// class is in app/web/pending/PayloadWrapper.kt until the rest builds.
open class PayloadWrapper : FileListener, SwipeRefreshLayout.OnRefreshListener, OperationQueue {

    /**
     * Set once by a constructor: 5 for a Bundle, 12 for a ContentInfo, otherwise whatever the
     * caller passes; toString is its only reader here.
     */
    @JvmField
    val kind: Int

    @JvmField
    var payload: Any? = null

    constructor(kind: Int, payload: Any?) {
        this.kind = kind
        this.payload = payload
    }

    constructor(bundle: Bundle) {
        this.kind = 5
        // The wrapper keeps its own Bundle with the same entries, so later puts or removes on the
        // caller's bundle don't change the lookups.
        payload = Bundle(bundle)
    }

    constructor(info: ContentInfo) {
        this.kind = 12
        payload = info
    }

    override fun onFileClick(file: JSFile) {
        val activity: AnalysisEstimateListActivity = payload as AnalysisEstimateListActivity
        val dialog: ConfirmDialog = ConfirmDialog(activity)
        dialog.cancelable = true
        dialog.setNegativeTextRes(2132017885)
        dialog.message = activity.appContext.getString(2132019030)
        // What happens on confirm is left to this listener, which is given this wrapper and the
        // clicked file.
        dialog.listener = MessageCache(4, this, file, false)
        dialog.show()
    }

    override fun onPositionClick(position: Int) {
        val activity = payload as AnalysisEstimateListActivity
        try {
            // The clicked position indexes the full file list, while the viewer below gets only
            // the image files. So the index is recomputed within that filtered list by matching
            // file_id. For example, with [pdf, jpg A, png B] and position 2, the list is [A, B]
            // and the index is 1.
            val file = activity.analysisFile.actual_estimate_files[position] as JSFile
            val list = ArrayList<JSFile>()
            val iterator = activity.analysisFile.actual_estimate_files.iterator()
            var count = 0
            var index = 0
            while (iterator.hasNext()) {
                val item = iterator.next() as JSFile
                if (DeviceIdProvider.isImageFile(item.download_url)) {
                    list.add(item)
                    if (item.file_id == file.file_id) {
                        index = count
                    }
                    count++
                }
            }
            val extension = DeviceIdProvider.getFileExtension(file.download_url)
            // TIF and TIFF files bypass the image viewer. HWP files get the download dialog, and
            // every other file opens its URL in ViewerActivity.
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
            // An out-of-range position or a failed cast lands here and is only printed, so nothing
            // opens.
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
        // The spinner is cleared as soon as the request is sent, without waiting for the response.
        activity.binding.refreshLayout.setRefreshing(false)
    }

    override fun showPage(position: Int) {
        // With no listener set, the call is silently dropped.
        val listener: OperationQueue? = (payload as AdapterDataUpdater).listener
        if (listener != null) {
            listener.showPage(position)
        }
    }

    override fun switchToSecondView() {}

    override fun goBack() {}

    /**
     * The writers only forward to the wrapped Parcel.
     */
    fun writeByteValue(value: Byte) {
        (payload as Parcel).writeByte(value)
    }

    fun writeFloatValue(value: Float) {
        (payload as Parcel).writeFloat(value)
    }

    fun getBooleanParam(key: String): Boolean {
        val value = getStringParam(key)
        // "1" or any case of "true" counts as true; a missing key gives null, which parseBoolean
        // treats as false.
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    fun getIntParam(key: String): Int? {
        val value = getStringParam(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value)
            } catch (e: NumberFormatException) {
                // The log names the key without its "gcm.n." prefix. For example, "gcm.n.badge"
                // holding "3a" logs "badge(3a)" and returns null.
                Log.w("NotificationParams", "Couldn't parse value of " + stripNotificationPrefix(key) + "(" + value + ") into an int")
                return null
            }
        }
        return null
    }

    fun getJsonArrayParam(key: String): JSONArray? {
        val value = getStringParam(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                return JSONArray(value)
            } catch (e: JSONException) {
                Log.w("NotificationParams", "Malformed JSON for key " + stripNotificationPrefix(key) + ": " + value + ", falling back to default")
                return null
            }
        }
        return null
    }

    /**
     * A literal value under the key wins. Otherwise key + "_loc_key" names a string resource, and
     * key + "_loc_args" may hold a JSON array of format arguments. For example, a key "t" with
     * "t_loc_key" = "greet" and "t_loc_args" = ["3"] returns getString(id of greet, "3").
     */
    fun getLocalizedString(resources: Resources, packageName: String, key: String): String? {
        val value = getStringParam(key)
        if (!TextUtils.isEmpty(value)) {
            return value
        }
        val resourceKey = getStringParam(key + "_loc_key")
        var result: String? = null
        if (!TextUtils.isEmpty(resourceKey)) {
            val identifier = resources.getIdentifier(resourceKey, "string", packageName)
            // An identifier of 0 means no string resource has that name, so null is returned.
            if (identifier == 0) {
                Log.w("NotificationParams",
                    stripNotificationPrefix(key + "_loc_key") + " resource not found: " + key + " Default value will be used.")
            } else {
                val array = getJsonArrayParam(key + "_loc_args")
                val args: Array<String?>?
                if (array == null) {
                    args = null
                } else {
                    val length = array.length()
                    val values = arrayOfNulls<String>(length)
                    for (index in 0 until length) {
                        // optString turns non-string elements into text, so 3 becomes "3".
                        values[index] = array.optString(index)
                    }
                    args = values
                }
                if (args == null) {
                    result = resources.getString(identifier)
                } else {
                    try {
                        result = resources.getString(identifier, *args)
                    } catch (e: MissingFormatArgumentException) {
                        Log.w("NotificationParams",
                            "Missing format argument for " + stripNotificationPrefix(key) + ": " + Arrays.toString(args)
                                    + " Default value will be used.", e)
                    }
                }
            }
        }
        return result
    }

    fun getStringParam(key: String): String? {
        val bundle = payload as Bundle
        var lookupKey = key
        // The short "gcm.n." form is tried first, and the long "gcm.notification." form is used
        // only when the short one is absent and the long one exists. For example, "gcm.n.title"
        // falls back to "gcm.notification.title".
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            val alternateKey: String = if (!key.startsWith("gcm.n.")) {
                key
            } else {
                key.replace("gcm.n.", "gcm.notification.")
            }
            if (bundle.containsKey(alternateKey)) {
                lookupKey = alternateKey
            }
        }
        return bundle.getString(lookupKey)
    }

    fun stripNonPublicKeys(): Bundle {
        val source = payload as Bundle
        val bundle = Bundle(source)
        // The code iterates the source's keys while removing from the copy, so the set being
        // walked is never changed during the loop; only "from" and "google.c.a." keys survive.
        for (key in source.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                bundle.remove(key)
            }
        }
        return bundle
    }

    override fun toString(): String {
        when (this.kind) {
            12 -> return "ContentInfoCompat{" + (payload as ContentInfo) + "}"
            else -> return super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun hasNotificationFlag(bundle: Bundle): Boolean {
            // True when either the short or the long form of the "e" key holds exactly "1".
            return "1" == bundle.getString("gcm.n.e")
                    || "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }

        @JvmStatic
        fun stripNotificationPrefix(key: String): String {
            // Six is the length of "gcm.n.", so "gcm.n.title" becomes "title".
            return if (key.startsWith("gcm.n.")) key.substring(6) else key
        }
    }
}
