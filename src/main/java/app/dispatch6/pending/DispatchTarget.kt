// The whole DispatchTarget as first committed, kept out of the build (build-tools/not-built.txt) until
// the classes its other branches name build; app/dispatch6/DispatchTarget.kt builds the branches that compile now.
package app.dispatch6

import A5.ActivityHolder

import B2.IllegalStateError

import Bb.DataHolder
import Bb.DataSource

import C6.BitGrid

import Cb.BufferPool

import D8.SharedBuilders

import E4.Transformer

import G6.Ean13Encoder

import H2.EncodeOptions
import H2.ResourceEncoder

import H5.SettingsData
import H5.SettingsTransform

import J2.StreamPair

import N2.ContentLoader
import N2.ContentSource
import N2.Factory
import N2.Loader
import N2.NetworkLoader
import N2.RequestArgs

import Na.Pair
import Na.ScheduledSubscription
import Na.Scheduler

import Ne.ClientBuilder
import Ne.DiskCache
import Ne.HttpClient

import O7.ChannelInfo

import Ob.ManagerFragment
import Ob.TargetListener

import Q7.BaseCollection

import Q8.SetupRequest

import Q9.IncludedLayouts

import Ra.Action2
import Ra.Mapper
import Ra.Subscriber
import Ra.Task

import S5.Clock

import Sa.RequestCounter
import Sa.TimestampHolder

import T4.DefaultTransform

import T8.GalleryDialog
import T8.ImageViewerPanel
import T8.ViewIndexCallback

import U7.Listener

import Ua.SubscriptionAction
import Ua.TaskRunnable2
import Ua.WrappedAction

import V7.ScopeHandle

import Vb.CharArrays

import Vd.Thumbnail
import Vd.TypeTable

import W8.ResultCallback
import W8.SettingsResponseListener

import X7.ChannelScope

import Za.Exceptions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.StatFs
import android.util.Log
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import app.model.Item

import app.dialog.DialogListener

import com.google.android.gms.internal.measurement.i1_2
import com.rendania.rendania.R
import com.rendania.rendania.db.RendaNiaDBAPIHelper
import com.rendania.rendania.http.json.JSSettingsReq
import com.rendania.rendania.photo.ViewActivity
import com.rendania.rendania.ui.IntroActivity
import com.rendania.rendania.ui.MainWebviewActivity

import app.log.Logger2

import e3.Provider

import fb.PagerBinding

import app.perflog.SettingsTransform2

import h1.ViewCommand

import io.channel.com.bumptech.glide.p_2

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayDeque
import java.util.Collections
import java.util.EnumMap
import java.util.HashSet
import java.util.concurrent.Callable

import kr.co.rendania.zd_android_utils.Toast
import kr.co.rendania.zdpermission.PermissionListener

import sdk.auth.AuthClient

import org.json.JSONException
import org.json.JSONObject

import x2.StringBuilderHelper

import x4.ChainCallback
import x4.TaskHandle

import xb.ChunkHolder

import z6.ViewCheckedCallback

import zb.Encoder
import zb.EncoderOptions

class DispatchTarget(@JvmField val type: Int, @JvmField val target: Any?,) : ChainCallback, Transformer, Encoder,
    ViewCheckedCallback, Provider, Factory, ResourceEncoder, TargetListener, Item, Subscriber, ScheduledSubscription,
    PermissionListener, ViewIndexCallback, Listener, Mapper, DialogListener, ResultCallback, ViewCommand {

    /**
     * Builds the target from the type alone through initialTarget, so the type chosen here also
     * decides which interface methods below can cast the target without a ClassCastException.
     */
    constructor(i: Int) : this(i, initialTarget(i))

    /**
     * Builds the target from the context and type through createTarget: type 11 gets an i1_2, any
     * other type gets an HttpClient with a disk cache.
     */
    constructor(v: Context, i: Int) : this(i, createTarget(v, i))

    /**
     * Always uses type 28 and stores the list that buildTypeList derives from the table.
     */
    constructor(x: TypeTable) : this(28, buildTypeList(x))

    /**
     * Clears the container before adding the second pager, because Android refuses to add a view
     * that already has a parent; the same removal lets showPage put the first pager back later.
     */
    override fun switchToSecondView() {
        val viewActivity: ViewActivity = target as ViewActivity
        viewActivity.pagerContainer.removeAllViews()
        viewActivity.pagerContainer.addView(viewActivity.pagers[1])
        viewActivity.pagers[1].startAnimation(viewActivity.slideAnimation)
    }

    /**
     * Returns the collection's poll token as it stands, null after refresh has cleared it.
     */
    override fun getTitle(): String? {
        val s: String? = (target as BaseCollection).pollToken
        return s
    }

    /**
     * Type 13 reads from the target as a ContentSource, which is what initialTarget creates for
     * 13; any other type needs a Context as its target.
     */
    override fun createRequest(v: RequestArgs): Loader {
        val loader: Loader
        when (type) {
            13 -> {
                loader = ContentLoader(1, target as ContentSource)
            }

            else -> {
                loader = NetworkLoader(target as Context, 2)
            }
        }
        return loader
    }

    /**
     * Result code 1 turns all three settings flags to 0; any other code turns them to 1. The push
     * flag is stored as "Y" before the request, whatever the result, and the loading indicator is
     * shown before the request is sent.
     */
    override fun onResult(i: Int, o: Any?) {
        RendaNiaDBAPIHelper.set("push_recv_yn", "Y")
        var status = 1
        if (i == 1) {
            status = 0
        }
        val keyManager = MainWebviewActivity.keyManager
        val activity = target as MainWebviewActivity
        activity.showLoading()
        // The same status fills all three flag positions, so they are always all on or all off
        // together.
        val settings = JSSettingsReq(0, status, status, status)
        val requestInfo = SetupRequest(activity)
        val listener = SettingsResponseListener(activity, status)
        requestInfo.setupKey = "alarm"
        requestInfo.settingsReq = settings
        requestInfo.request(1, listener)
    }

    override fun refresh() {
        (target as BaseCollection).pollToken = null
    }

    /**
     * Throws IndexOutOfBoundsException when i is outside the list, and ClassCastException when the
     * element is not a Thumbnail.
     */
    fun getItem(i: Int): Thumbnail {
        val t = (target as List<*>)[i] as Thumbnail
        return t
    }

    /**
     * The lock covers only the creation of the wrapper; the returned set is a live read-only view
     * over the same HashSet, so later changes to the set show through it.
     */
    val unmodifiableSet: Set<*>
        get() {
            synchronized(target as HashSet<*>) {
                val s = Collections.unmodifiableSet((target as HashSet<*>))
                return s
            }
        }

    /**
     * Zero and negative amounts are ignored, so the counter and token change only when l is
     * positive.
     */
    override fun updateTimestamp(l: Long) {
        if (l > 0) {
            val timestampHolder: TimestampHolder = target as TimestampHolder
            RequestCounter.addRequested(timestampHolder.requested, l)
            timestampHolder.updateToken()
        }
    }

    /**
     * Passes exactly two arguments on to the wrapped Action2; any other count, including zero,
     * throws IllegalArgumentException.
     */
    override fun call(vararg args: Any?): Any? {
        if (args.size == 2) {
            val firstArg = args[0]
            val secondArg = args[1]
            return (target as Action2).call(firstArg, secondArg)
        }
        throw java.lang.IllegalArgumentException("Func2 expecting 2 arguments.")
    }

    override fun onPositive() {
    }

    /**
     * The new index comes from the view that was passed in, while the binding's pager is what
     * moves; from index 0 the request is for index -1. It always returns true, even when the
     * pager's R check skips the move.
     */
    override fun goToPreviousPage(view: View): Boolean {
        val itemList = (view as ViewPager2).currentItem - 1
        val pager = (target as PagerBinding).pager as ViewPager2
        if (pager.R) {
            pager.b(itemList, true)
        }
        return true
    }

    override fun onDismissed() {
    }

    /**
     * A missing or non-integer "settings_version" makes getInt throw JSONException before any
     * transform is chosen.
     */
    @Throws(JSONException::class)
    fun parseSettings(`object`: JSONObject): SettingsData {
        val version = `object`.getInt("settings_version")
        val transform: SettingsTransform

        // Only version 3 gets SettingsTransform2; every other version, for example 2 or 4, is
        // logged and parsed with DefaultTransform(13).
        when (version != 3) {
            true -> {
                Log.e(
                    "FirebaseCrashlytics", "Could not determine SettingsJsonTransform"
                            + " for settings version "
                            + version
                            + ". Using default settings values.", null
                )
                transform = DefaultTransform(13)
            }

            false -> {
                transform = SettingsTransform2(13)
            }
        }

        // The target must be a Clock here, and it is passed to the transform together with the
        // whole JSON object.
        return transform.parse(target as Clock, `object`)
    }

    override fun createPair(): Any {
        val t = target as DataHolder
        val q = StreamPair(t.source as DataSource, t.layouts as IncludedLayouts)
        return q
    }

    /**
     * Runs under this object's lock, so several callers can return holders to the same ArrayDeque,
     * which is not thread-safe on its own.
     */
    @Synchronized
    fun recycle(b: ChunkHolder) {
        // Clears both references before pooling so that a holder waiting in the queue does not
        // keep its last data and header reachable.
        b.data = null
        b.header = null
        (target as ArrayDeque<ChunkHolder>).offer(b)
    }

    override fun onNegative() {
        val x = target as ActivityHolder
        (x.activity as IntroActivity).finish()
    }

    /**
     * Copies the stream to the file in chunks of up to 65536 bytes, using a buffer borrowed from
     * the pool. It returns true only after every byte has been written and the file closed; an
     * IOException gives false and is logged only when debug logging is enabled.
     */
    override fun encodeStream(data: Any?, file: File, options: EncodeOptions): Boolean {
        val byteStream = data as InputStream?
        var result = false
        val d = target as BufferPool
        val buffer: ByteArray = d.acquire(ByteArray::class.java, 65536) as ByteArray
        var os: FileOutputStream? = null
        try {
            try {
                os = FileOutputStream(file)
                while (true) {
                    // A null stream fails here with a NullPointerException, which the IOException
                    // handler does not catch; the finally block still releases the buffer.
                    val read = byteStream!!.read(buffer)
                    if (read == -1) {
                        break
                    }
                    os.write(buffer, 0, read)
                }
                os.close()
                result = true
            }

            catch (e: IOException) {
                if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                    Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
                }
            }

        } finally {
            // Closing again here covers the paths where the copy stopped with an exception before
            // the close inside the try; a failure to close at this point is ignored.
            if (os != null) {
                try {
                    os.close()
                }

                catch (e: IOException) {
                    // Do nothing.
                }

            }
            // The buffer is handed back to the pool on every path, success or failure, so pooled
            // buffers are not lost.
            d.release(buffer)
        }
        return result
    }

    /**
     * Does the same copy as encodeStream for the EncoderOptions interface: chunks of up to 65536
     * bytes, true only after a full copy and close, and false on IOException.
     */
    override fun encodeStreamToFile(
        data: Any?,
        file: File,
        options: EncoderOptions
    ): Boolean {
        val byteStream = data as InputStream?
        var result = false
        val d = target as BufferPool
        val buffer: ByteArray = d.acquire(ByteArray::class.java, 65536) as ByteArray
        var os: FileOutputStream? = null
        try {
            try {
                os = FileOutputStream(file)
                while (true) {
                    val read = byteStream!!.read(buffer)
                    if (read == -1) {
                        break
                    }
                    os.write(buffer, 0, read)
                }
                os.close()
                result = true
            }

            catch (e: IOException) {
                if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                    Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
                }
            }

        } finally {
            if (os != null) {
                try {
                    os.close()
                }

                catch (e: IOException) {
                    // Do nothing.
                }

            }
            // Returns the borrowed buffer to the pool on every path.
            d.release(buffer)
        }
        return result
    }

    /**
     * Prefers the creation time of the oldest stored message; only when the store has no messages
     * does it fall back to the client state's changelogBaseTs.
     */
    override fun getCount(): Long? {
        val c = target as BaseCollection
        val e = c.messageStore.oldestMessage()
        if (e != null) {
            Logger2.debug(("oldestMessage=" + e.messageId) + ", ts=" + e.createdAt)
            return e.createdAt
        } else {
            val context = c.sendbirdContext
            Logger2.debug("changelogBaseTs=" + (context.client as AuthClient).state.changelogBaseTs)
            return (context.client as AuthClient).state.changelogBaseTs
        }
    }

    /**
     * Cancels any pending callback before dismissing the dialog; the denial text puts the gallery
     * string into the camera format string. Any exception along the way is printed, not thrown.
     */
    override fun onPermissionDenied(arrayList: ArrayList<String>?) {
        val galleryDialog = target as GalleryDialog
        try {
            val callback = galleryDialog.pendingCallback
            callback?.cancel()
            galleryDialog.dismiss()
            val text = String.format(
                galleryDialog.activity.getString(R.string.camera_permission_deny),
                galleryDialog.activity.getString(R.string.gallery_permission_deny)
            )
            Toast.show(text)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The picker flag is set before the chooser starts, and 10001 is the request code the
     * activity's result will carry. The dialog is dismissed even when no app can handle the intent
     * and only the toast is shown.
     */
    override fun onPermissionGranted() {
        val galleryDialog = target as GalleryDialog
        try {
            galleryDialog.pickerRequested = true
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*"
            galleryDialog.activity.startActivityForResult(intent, 10001)
        } catch (e: ActivityNotFoundException) {
            Toast.show(R.string.gallery_app_not_1found)
        }
        galleryDialog.dismiss()
    }

    /**
     * The handle is ignored; the result, or the exception, comes straight from the target
     * Callable.
     */
    override fun then(h: TaskHandle?): Any? {
        return (target as Callable<*>).call()
    }

    /**
     * Puts the first pager back into the cleared container, animates it, then moves it to index i.
     */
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

    /**
     * Only type 16 adds the fragment to the default text; every other type returns the default
     * text unchanged.
     */
    override fun toString(): String {
        val returnValue: String

        when (type) {
            16 ->

                returnValue = "${super.toString()}{fragment=${target as ManagerFragment}}"

            else -> returnValue = super.toString()
        }

        return returnValue
    }

    /**
     * Gathers the request managers of all descendant fragments and skips those that have none; the
     * set is sized to the number of descendants.
     */
    override fun collectGlideTargets(): Set<p_2> {
        val r = (target as ManagerFragment).descendants() as Set<ManagerFragment>
        val n = HashSet<p_2>(r.size)
        for (q in r) {
            val p: p_2? = q.requestManager
            if (p != null) {
                n.add(p)
            }
        }

        return n
    }

    /**
     * Only format value 15 is accepted. The 12-digit UPC-A text becomes a 13-digit EAN-13 text by
     * adding a leading zero, so "036000291452" is passed on as "0036000291452".
     */
    override fun encodeUpc(s: String?, h: Int, u: EnumMap<*, *>?): BitGrid {
        if (h != 15) {
            throw IllegalArgumentException("Can only encode UPC-A, but got ${StringBuilderHelper.formatName(h)}")
        } else {
            val text = "0$s"
            return (target as Ean13Encoder).encodeUpc(text, 8, u)
        }
    }

    override fun resolve(a: ScopeHandle): Any? {
        return (a as ChannelScope).bind(target as ChannelInfo?)
    }

    /**
     * Type 24 wraps the runnable into a Pair with a SubscriptionAction that refers back to this
     * object. Every other type creates a new worker on the target scheduler, schedules the task on
     * it and returns that worker, so the caller can reach it.
     */
    override fun call(o: Any?): Any? {
        when (type) {
            24 -> {
                val op = o as TaskRunnable2
                val emitter = SubscriptionAction(this, op)
                try {
                    return Pair(emitter)
                } catch (ex: NullPointerException) {
                    // NullPointerExceptions pass through unchanged
                    throw ex
                } catch (ex: Throwable) {
                    // Exceptions that checkFatal passes are wrapped in a NullPointerException with
                    // the original as its cause, since that is the only exception type passed out
                    // of this branch.
                    Exceptions.checkFatal(ex)
                    val se =
                        NullPointerException("Actually not, but can't pass out an exception otherwise...")
                    se.initCause(ex)
                    throw se
                }
            }

            else -> {
                val a = o as Task
                val p = (target as Scheduler).createWorker()
                p.schedule(WrappedAction(a, p, 4))
                return p
            }
        }
    }

    companion object {
        @JvmField
        @Volatile
        var instance: DispatchTarget? = null

        /**
         * Types 2 and any unlisted type get an empty HashSet, which the set view reads; 12 gets
         * the ArrayDeque that recycle fills; 8 gets the encoder that encodeUpc uses; 13 gets the
         * source that createRequest uses.
         */
        private fun initialTarget(i: Int): Any {
            return when (i) {
                2 -> HashSet<Any>()
                8 -> Ean13Encoder(0)
                12 -> {
                    // touches the shared char table so its class is initialized
                    val table = CharArrays.values
                    ArrayDeque<Any>(0)
                }
                13 -> ContentSource(7)
                else -> HashSet<Any>()
            }
        }

        /**
         * Sizes the disk cache from the volume that holds the cache directory, creating the
         * directory first if it does not exist.
         */
        private fun createTarget(v: Context, i: Int): Any {
            when (i) {
                11 -> return i1_2(v, 14)

                else -> {
                    // touches the shared builder so its class is initialized
                    val sharedBuilder = SharedBuilders.builder
                    val file = File(v.applicationContext.cacheDir, "picasso-cache")
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    var l = 5242880L
                    try {
                        val fs = StatFs(file.absolutePath)
                        // Takes one fiftieth of the volume's total size; StatFs throwing
                        // IllegalArgumentException leaves the fallback of 5242880 bytes.
                        l = fs.blockCountLong * fs.blockSizeLong / 50L
                    } catch (e: IllegalArgumentException) {
                    }
                    // Clamps the size to between 5242880 and 52428800 bytes. A 1073741824-byte
                    // volume gives 21474836, which is kept; a 100000000-byte volume gives 2000000,
                    // which is raised to 5242880.
                    val max = Math.max(Math.min(l, 52428800L), 5242880L)
                    val builder = ClientBuilder()
                    builder.cache = DiskCache(file, max)
                    return HttpClient(builder)
                }
            }
        }

        /**
         * When the low bit of bitField0 is clear, the list is returned as it is. When it is set,
         * every element at or after firstNullable is rebuilt with bit 2 set and original = true;
         * with firstNullable 2 and four elements, only indices 2 and 3 change.
         */
        private fun buildTypeList(x: TypeTable): Iterable<Thumbnail> {
            var g: Iterable<Thumbnail> = x.typeList
            if ((x.bitField0 and 1) == 1) {
                val firstNullable = x.firstNullable
                // mapIndexed runs at once and returns a new list, so an element that fails the
                // check throws here, during construction.
                g = g.mapIndexed { i, t ->
                    var q = t
                    if (i >= firstNullable) {
                        val p = Thumbnail.builder(q)
                        p.bitField0 = p.bitField0 or 2
                        p.original = true
                        q = p.build()
                        // A rebuilt element that is not fully initialized stops the whole build
                        // with IllegalStateError.
                        if (!q.isInitialized) {
                            throw IllegalStateError(16, false)
                        }
                    }
                    q
                }
            }
            return g
        }
    }
}
