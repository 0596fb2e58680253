// The whole PayloadWrapper as first committed, kept out of the build (build-tools/not-built.txt) until
// the classes its other branches name build; app/web/PayloadWrapper.kt builds the branches that compile now.
package app.web

import android.app.Activity
import android.content.ClipData
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.Window

import androidx.appcompat.widget.e0_2

import api.request.InteriorAnalysisDetailRequest
import app.cache.MessageCache
import app.contract.ui.AnalysisResponseListener
import app.contract.ui.FileListener
import app.dialog.ConfirmDialog
import app.dialog.DialogListener
import app.gallery.AdapterDataUpdater
import app.gallery.SelectListener
import app.util2.DeviceIdProvider

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.internal.Preconditions
import com.rendania.rendania.http.json.JSFile
import com.rendania.rendania.ui.IntroActivity
import com.rendania.rendania.ui.estimate.AnalysisEstimateListActivity
import com.rendania.rendania.ui.estimate.AnalysisFileViewActivity
import com.rendania.rendania.ui.estimate.EstimateConsultActivity
import com.rendania.rendania.ui.estimate.ViewerActivity

import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.LinkedHashSet
import java.util.MissingFormatArgumentException
import java.util.Optional
import java.util.concurrent.CopyOnWriteArrayList

import javax.crypto.NoSuchPaddingException

import org.json.JSONArray
import org.json.JSONException

import app.consent.V0_2

/**
 * Multi-purpose adapter: [kind] selects which role the wrapped [payload] plays.
 */
open class PayloadWrapper : DialogListener, e0_2, c1.a_2, com.google.gson.internal.h_2, FileListener, SelectListener,
    T1.j_2, H1.a_2, g1.e_2, n.v_2, j2.h_2, l5.h_2, mf.i, rendania.delegate.L_2, app.consent.H_2, v.h0_2 {

    /**
     * Selects the role. The constructors set it: 25 for the upload host, 27 for the fling
     * calculator, 5 for a bundle copy, 4 for a provider client, 12 for ContentInfo, 17 for the
     * float grid, 28 for the animation wrapper, or else the given number. Only toString reads it.
     * Every other method assumes payload has its matching type and fails with ClassCastException
     * otherwise.
     */
    @JvmField
    val kind: Int

    /**
     * The wrapped object. Its type is fixed by the constructor used, and a kind 3 instance leaves
     * it null.
     */
    @JvmField
    var payload: Any? = null

    constructor(kind: Int, payload: Any?) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * The name argument is not stored; only the host is kept.
     */
    constructor(host: V0_2, name: String) {
        this.kind = 25
        this.payload = host
    }

    /**
     * Builds a calculator that stores u.h_2.a in its a field and, in its b field, the density
     * times 386.0878, 160 and 0.84. A density of 2 gives about 103780.
     */
    constructor(density: H0.b_2) {
        this.kind = 27
        val friction: Float = u.h_2.a
        val calculator = F4.g_2(0)
        calculator.a = friction
        val densityValue: Float = density.density
        u.f_2.a
        calculator.b = densityValue * 386.0878f * 160.0f * 0.84f
        payload = calculator
    }

    /**
     * Kind 3 returns with payload left null. Kind 19 gets an empty CopyOnWriteArrayList, 26 an
     * empty LinkedHashSet, and any other kind a new a0.b_2, which getStorage returns.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> return
            19 -> payload = CopyOnWriteArrayList<Any?>()
            26 -> payload = LinkedHashSet<Any?>()
            else -> payload = a0.b_2()
        }
    }

    constructor(bundle: Bundle) {
        this.kind = 5
        // Copies the bundle, so keys later added to or removed from the caller's bundle do not
        // reach the notification lookups below.
        payload = Bundle(bundle)
    }

    constructor(uri: Uri, context: Context) {
        this.kind = 4
        // An unstable client is null when no provider answers the URI; close and q both check for
        // that.
        payload = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    constructor(info: ContentInfo) {
        this.kind = 12
        payload = info
    }

    /**
     * Builds rows holders, each made with the column count and 14. getFloatElement and
     * setFloatElement index them by row, then index the holder's g array by column.
     */
    constructor(rows: Int, columns: Int) {
        this.kind = 17
        val holders = arrayOfNulls<Bb.k_2>(rows)
        for (row in 0 until rows) {
            holders[row] = Bb.k_2(columns, 14)
        }
        payload = holders
    }

    constructor(first: Float, second: Float, threshold: v.o_2?) {
        this.kind = 28
        // With a threshold the two values build a Qb.b_2, otherwise a be.y_2. Either one is
        // wrapped in fb.b_2, to which H, l, o and y delegate.
        val animations: v.p_2 = if (threshold != null) Qb.b_2(first, second, threshold) else be.y_2(first, second)
        payload = fb.b_2(animations)
    }

    override fun A() {}

    override fun B(): Int {
        return (payload as ContentInfo).flags
    }

    override fun C(): ContentInfo {
        return payload as ContentInfo
    }

    /**
     * The value d_2.R gives for the bitmap is passed as the fourth argument to the wrapped j2.i.
     */
    override fun D(key: j2.b_2, bitmap: Bitmap, map: Map<Any?, Any?>) {
        val size: Int = com.bumptech.glide.d_2.R(bitmap)
        (payload as j2.i).c(key, bitmap, map, size)
    }

    override fun F(value: Int) {}

    /**
     * Finishes the holder's activity with RESULT_OK (-1) and an intent carrying the bundle's
     * extras, or no extras when the bundle is null. The error argument is not read, and nothing
     * happens when the activity is null.
     */
    override fun G(bundle: Bundle?, error: f3.m_2?) {
        val activity: Activity? = (payload as t3.k_2).activity
        if (activity != null) {
            val intent = Intent()
            intent.putExtras(bundle ?: Bundle())
            activity.setResult(-1, intent)
            activity.finish()
        }
    }

    override fun H(time: Long, initialValue: v.o_2, targetValue: v.o_2, initialVelocity: v.o_2): v.o_2 {
        return (payload as fb.b_2).H(time, initialValue, targetValue, initialVelocity)
    }

    /**
     * Only an "open" packet while L is 1 moves the client on: L becomes 2, g is set, and "open" is
     * emitted. A "close" packet sets L to 3, emits "close" and returns false. Every other packet,
     * the open one included, is emitted as "packet" and returns true.
     */
    fun handlePacket(packet: jc.b_2): Boolean {
        val client = payload as ic.b_2
        if (client.L == 1 && "open" == packet.a) {
            client.L = 2
            client.g = true
            client.R2("open")
        }
        if ("close" == packet.a) {
            client.L = 3
            client.R2("close")
            return false
        }
        client.R2("packet", packet)
        return true
    }

    fun writeByteValue(value: Byte) {
        (payload as Parcel).writeByte(value)
    }

    fun writeFloatValue(value: Float) {
        (payload as Parcel).writeFloat(value)
    }

    /**
     * Writes a one-byte code for the value's type: 0, unless the type matches 4294967296L (code 1)
     * or 8589934592L (code 2). The float part follows only when the type is not 0, so a zero-type
     * value takes one byte and the others five.
     */
    fun writeCompactLong(value: Long) {
        val type: Long = H0.k_2.b(value)
        var code = 0
        if (!H0.l_2.a(type, 0L)) {
            if (H0.l_2.a(type, 4294967296L)) {
                code = 1
            } else if (H0.l_2.a(type, 8589934592L)) {
                code = 2
            }
        }
        writeByteValue(code.toByte())
        if (!H0.l_2.a(H0.k_2.b(value), 0L)) {
            writeFloatValue(H0.k_2.c(value))
        }
    }

    fun getFloatElement(row: Int, column: Int): Float {
        return ((payload as Array<Bb.k_2>)[row].g as Array<Float>)[column]
    }

    fun getStorage(): a0.b_2 {
        return payload as a0.b_2
    }

    /**
     * True for "1" or for "true" in any casing. A missing key gives null, which parseBoolean
     * treats as false.
     */
    fun getBooleanParam(key: String): Boolean {
        val value = getStringParam(key)
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    /**
     * A missing or empty value gives null. An unparsable value logs a warning and also gives null,
     * so the two cases look the same to callers.
     */
    fun getIntParam(key: String): Int? {
        val value = getStringParam(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value)
            } catch (e: NumberFormatException) {
                Log.w("NotificationParams", "Couldn't parse value of " + stripNotificationPrefix(key) + "(" + value + ") into an int")
                return null
            }
        }
        return null
    }

    /**
     * Returns null for a missing, empty or malformed value, logging only the malformed case.
     */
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
     * Tries the literal value under key first. Otherwise it uses the string resource named by
     * key_loc_key, formatted with the key_loc_args JSON array when present. For key title with
     * title_loc_key greet and title_loc_args ["Ann"], the result is resource greet formatted with
     * Ann. A missing resource or a format mismatch logs and returns null.
     */
    fun getLocalizedString(resources: Resources, packageName: String, key: String): String? {
        val value = getStringParam(key)
        if (!TextUtils.isEmpty(value)) {
            return value
        }
        val resourceKey = getStringParam(key + "_loc_key")
        var result: String? = null
        if (!TextUtils.isEmpty(resourceKey)) {
            // getIdentifier returns 0 when the package has no string resource of that name.
            val identifier = resources.getIdentifier(resourceKey, "string", packageName)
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
                        // optString converts each JSON element to a string, so every argument slot
                        // is filled.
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

    /**
     * Looks up key in the bundle. When key is absent and starts with gcm.n., the same key with
     * gcm.notification. in place of gcm.n. is used if the bundle has it, so gcm.n.title falls back
     * to gcm.notification.title.
     */
    fun getStringParam(key: String): String? {
        val bundle = payload as Bundle
        var lookupKey = key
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

    /**
     * Returns a copy that keeps only the key from and keys starting with google.c.a.; the wrapped
     * bundle is left as it was.
     */
    fun stripNonPublicKeys(): Bundle {
        val source = payload as Bundle
        val bundle = Bundle(source)
        for (key in source.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                bundle.remove(key)
            }
        }
        return bundle
    }

    fun setFloatElement(row: Int, value: Float, column: Int) {
        val holder: Bb.k_2 = (payload as Array<Bb.k_2>)[row]
        (holder.g as Array<Float>)[column] = value
    }

    /**
     * True only when state.d is empty and the string from logger.w3() is loggable at Log.DEBUG
     * (3). Z_2.f runs on the logger before the check.
     */
    fun isDebugLoggable(): Boolean {
        val state = payload as app.consent.Z_2
        if (TextUtils.isEmpty(state.d)) {
            val logger: app.consent.G_2 = state.I
            app.consent.Z_2.f(logger)
            if (Log.isLoggable(logger.w3(), 3)) {
                return true
            }
        }
        return false
    }

    override fun a(value: Int) {}

    override fun b(menu: n.j_2, closing: Boolean) {
        (payload as h.A_2).r(menu)
    }

    /**
     * Delegates to the wrapped mf.i and wraps its result in an Optional, which is empty when that
     * result is null.
     */
    override fun c(value: Any?): Any? {
        val node = value as Ne.N_2
        return Optional.ofNullable((payload as mf.i).c(node))
    }

    /**
     * Releases the provider client from the Uri constructor, skipping a null client.
     */
    override fun close() {
        val client = payload as ContentProviderClient?
        if (client != null) {
            client.release()
        }
    }

    override fun d() {}

    override fun e(key: j2.b_2): j2.c_2? {
        return null
    }

    override fun f(): Int {
        return (payload as ContentInfo).source
    }

    override fun g(): Boolean {
        return false
    }

    override fun h(): ClipData {
        return (payload as ContentInfo).clip
    }

    /**
     * Restarts the app at IntroActivity in a new, cleared task (FLAG_ACTIVITY_CLEAR_TASK and
     * FLAG_ACTIVITY_NEW_TASK) and finishes the current screen. onDismissed does the same, and any
     * failure is only printed.
     */
    override fun onNegative() {
        val activity = payload as BaseActivity
        try {
            val intent = Intent(activity.applicationContext, IntroActivity::class.java)
            intent.addFlags(32768)
            intent.addFlags(268435456)
            activity.startActivity(intent)
            activity.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Never returns: it throws a com.google.gson.o_2 built from the wrapped string and 19.
     */
    override fun i(): Any {
        throw com.google.gson.o_2(payload as String, 19)
    }

    /**
     * Asks for confirmation before acting on the file, through a cancelable dialog. The dialog's
     * listener is a MessageCache of kind 4 holding this wrapper and the file.
     */
    override fun onFileClick(file: JSFile) {
        val activity: AnalysisEstimateListActivity = payload as AnalysisEstimateListActivity
        val dialog: ConfirmDialog = ConfirmDialog(activity)
        dialog.cancelable = true
        dialog.setNegativeTextRes(2132017885)
        dialog.message = activity.context.getString(2132019030)
        dialog.listener = MessageCache(4, this, file, false)
        dialog.show()
    }

    override fun k(value: Any?) {
        val activity = payload as SignInHubActivity
        // Passes the sign-in activity's h and r to setResult as its result code and data, then
        // finishes it.
        activity.setResult(activity.h, activity.r)
        activity.finish()
    }

    override fun l(initialValue: v.o_2, targetValue: v.o_2, initialVelocity: v.o_2): Long {
        return (payload as fb.b_2).l(initialValue, targetValue, initialVelocity)
    }

    override fun onDismissed() {
        val activity = payload as BaseActivity
        try {
            val intent = Intent(activity.applicationContext, IntroActivity::class.java)
            intent.addFlags(32768)
            intent.addFlags(268435456)
            activity.startActivity(intent)
            activity.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun n(menu: n.j_2): Boolean {
        // Reports the opened menu to the window callback as feature 108, the support action bar
        // feature. It returns true even when there is no callback.
        val callback: Window.Callback? = (payload as h.A_2).L.callback
        if (callback != null) {
            callback.onMenuOpened(108, menu)
        }
        return true
    }

    override fun o(initialValue: v.o_2, targetValue: v.o_2, velocity: v.o_2?): v.o_2 {
        return (payload as fb.b_2).o(initialValue, targetValue, velocity)
    }

    /**
     * Opens the file at position. Images go to AnalysisFileViewActivity with a list of the image
     * files only, plus the file's index in that list. An hwp file gets the download dialog, and
     * any other file opens in ViewerActivity.
     */
    override fun onPositionClick(position: Int) {
        val activity = payload as AnalysisEstimateListActivity
        try {
            val file = activity.analysisFile.actual_estimate_files[position] as JSFile
            val list = ArrayList<JSFile>()
            val iterator = activity.analysisFile.actual_estimate_files.iterator()
            var count = 0
            var index = 0
            while (iterator.hasNext()) {
                val item = iterator.next() as JSFile
                if (DeviceIdProvider.isImageFile(item.download_url)) {
                    list.add(item)
                    // The index counts only image files. With files [pdf, image A, image B] and
                    // position 2, the pager index is 1.
                    if (item.file_id == file.file_id) {
                        index = count
                    }
                    count++
                }
            }
            val extension = DeviceIdProvider.getFileExtension(file.download_url)
            // A tif or tiff file stays out of the image pager even when isImageFile accepts it,
            // and opens in ViewerActivity.
            if (DeviceIdProvider.isImageFile(file.download_url) && !extension.equals("tif", ignoreCase = true)
                && !extension.equals("tiff", ignoreCase = true)) {
                val intent = Intent(activity, AnalysisFileViewActivity::class.java)
                intent.putExtra("index", index)
                intent.putExtra("file_list", list)
                activity.launchForResult(1, intent)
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

    /**
     * Queries with the fixed selection "query = ?", filled from selectionArgs. A missing client or
     * a RemoteException gives null.
     */
    override fun q(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val client = payload as ContentProviderClient? ?: return null
        try {
            return client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            return null
        }
    }

    /**
     * Forwards the selection to the adapter's listener, if one is set.
     */
    override fun onSelect(position: Int) {
        val listener: SelectListener? = (payload as AdapterDataUpdater).listener
        if (listener != null) {
            listener.onSelect(position)
        }
    }

    override fun s() {}

    /**
     * Handles an upload response. On 200 or 204 with no error, it stores the current time through
     * host.I.y and 0 through host.I.I, then deletes every uploaded row id from the queue table. On
     * any other result it records the failure and hands the row ids back to storage. In every case
     * T is set false and v() runs last.
     */
    override fun t(name: String, status: Int, error: Throwable?, body: ByteArray?, headers: Map<Any?, Any?>?) {
        val host = payload as V0_2
        host.C1().l3()
        host.b()
        try {
            val response: ByteArray = body ?: ByteArray(0)
            // The row ids must be set before a response arrives, or checkNotNull throws. They are
            // cleared at once, so a second response cannot reuse them.
            val rowIds = Preconditions.checkNotNull(host.X)
            host.X = null
            if ((status == 200 || status == 204) && error == null) {
                try {
                    host.I.y.e(host.R().currentTimeMillis())
                    host.I.I.e(0L)
                    host.x()
                    host.h1().O.f("Successful upload. Got network response. code, size", status, response.size)
                    val storage: t4.i = host.g
                    V0_2.C(storage)
                    storage.P3()
                    try {
                        for (rowId in rowIds as List<Long>) {
                            try {
                                val queueStorage: t4.i = host.g
                                V0_2.C(queueStorage)
                                val id: Long = rowId
                                queueStorage.l3()
                                queueStorage.m3()
                                val database: SQLiteDatabase = queueStorage.D3()
                                val args = arrayOf(id.toString())
                                try {
                                    // Each row id must delete exactly one queue row. Any other
                                    // count becomes an SQLiteException, which is logged and
                                    // rethrown.
                                    if (database.delete("queue", "rowid=?", args) != 1) {
                                        throw SQLiteException("Deleted fewer rows from queue than expected")
                                    }
                                } catch (e: SQLiteException) {
                                    val logger: app.consent.G_2 = (queueStorage.d as app.consent.Z_2).I
                                    app.consent.Z_2.f(logger)
                                    logger.x.e("Failed to delete a bundle in a queue table", e)
                                    throw e
                                }
                            } catch (e: SQLiteException) {
                                // A failed delete is ignored only for row ids listed in host.Y.
                                // For any other row the error leaves the loop, runs Q3, and
                                // reaches the database error handler below.
                                val retained = host.Y
                                if (retained == null || !retained.contains(rowId)) {
                                    throw e
                                }
                            }
                        }
                        val commitStorage: t4.i = host.g
                        V0_2.C(commitStorage)
                        // q3 runs only after every row id was handled, while Q3 in the finally
                        // runs on both paths.
                        commitStorage.q3()
                    } finally {
                        val endStorage: t4.i = host.g
                        V0_2.C(endStorage)
                        endStorage.Q3()
                    }
                    host.Y = null
                    val network: app.consent.J_2 = host.d
                    V0_2.C(network)
                    if (network.p3() && host.z()) {
                        host.o()
                    } else {
                        host.Z = -1L
                        host.x()
                    }
                    host.O = 0L
                    return
                } catch (e: SQLiteException) {
                    // A database error ends the success path by setting O to the elapsed realtime;
                    // the success path otherwise resets O to 0.
                    host.h1().x.e("Database error while trying to delete uploaded bundles", e)
                    host.O = host.R().elapsedRealtime()
                    host.h1().O.e("Disable upload, time", host.O)
                    return
                }
            }
            host.h1().O.f("Network upload failed. Will retry later. code, error", status, error)
            host.I.I.e(host.R().currentTimeMillis())
            // A 503 or 429 status also stores the time through host.I.x, besides host.I.I, which
            // is set on every failure.
            if (status == 503 || status == 429) {
                host.I.x.e(host.R().currentTimeMillis())
            }
            val storage: t4.i = host.g
            V0_2.C(storage)
            // On failure the row ids go back to storage through R3 instead of being deleted.
            storage.R3(rowIds)
            host.x()
        } finally {
            host.T = false
            host.v()
        }
    }

    override fun toString(): String {
        when (this.kind) {
            // Only kind 12 has its own string, which shows the wrapped ContentInfo.
            12 -> return "ContentInfoCompat{" + (payload as ContentInfo) + "}"
            else -> return super.toString()
        }
    }

    override fun u(value: Int) {}

    /**
     * Reloads the estimate detail. It shows loading, then requests the detail for the activity's
     * estimate id with a listener bound to the same id. The swipe spinner is stopped right after
     * the request call.
     */
    override fun refresh() {
        val activity: EstimateConsultActivity = payload as EstimateConsultActivity
        val estimateId: Int = activity.estimateId
        activity.showLoading()
        val request: InteriorAnalysisDetailRequest = InteriorAnalysisDetailRequest(activity)
        val response: AnalysisResponseListener = AnalysisResponseListener(activity, estimateId)
        request.estimateId = estimateId
        request.request(1, response)
        activity.binding.swipeRefresh.setRefreshing(false)
    }

    override fun w(): I1.b_2 {
        // Builds e4.d_2 from the sign-in activity and the set returned by
        // GoogleApiClient.getAllClients().
        return e4.d_2(payload as SignInHubActivity, GoogleApiClient.getAllClients())
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun x(name: String): Any? {
        // Looks the name up in the wrapped l5.j_2 with a null second argument; the declared crypto
        // exceptions come from that call.
        return (payload as l5.j_2).b(name, null)
    }

    override fun y(time: Long, initialValue: v.o_2, targetValue: v.o_2, initialVelocity: v.o_2): v.o_2 {
        return (payload as fb.b_2).y(time, initialValue, targetValue, initialVelocity)
    }

    companion object {
        @JvmStatic
        fun hasNotificationFlag(bundle: Bundle): Boolean {
            // True when either gcm.n.e or its long form gcm.notification.e holds "1".
            return "1" == bundle.getString("gcm.n.e")
                    || "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }

        @JvmStatic
        fun stripNotificationPrefix(key: String): String {
            // Drops the six-character gcm.n. prefix for log messages, so gcm.n.title becomes
            // title; other keys come back unchanged.
            return if (key.startsWith("gcm.n.")) key.substring(6) else key
        }
    }
}
