// The whole GifEncoder as first committed, kept out of the build (build-tools/not-built.txt) until the
// classes its other interfaces name build; app/util/GifEncoder.kt builds the part that compiles now.
package app.util

import operators.Observable
import adapters.Function
import reactive.Result
import plugins.Schedulers2
import plugins.SchedulerType
import gifdecoder.GifFrame
import encode.EncodeOptions
import encode.ResourceEncoder
import engine.Reference2
import holder.Holder
import gif.GifDrawable
import transform.Transformer
import streams.Writer
import functions.Callback
import functions.Consumer
import functions.Action2
import mapping.Mapper
import app.sync.LoadCallback
import listener.Listener
import loader.LoadResult
import loader.Loader
import files.FileUtil
import android.app.Activity
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import android.util.Log
import android.util.SparseIntArray
import com.google.android.gms.internal.measurement.LogUtil
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap

/**
 * One class implements many callback, encoder and loader interfaces. The kind value, fixed at
 * construction, picks what construct, clearList and transform do, while most other members act the
 * same for every kind or do nothing.
 */
@Suppress("UNCHECKED_CAST")
open class GifEncoder(val kind: Int) :
    CacheConfigHolder,
    Action2<Any?, Any?>,
    ResourceEncoder,
    Transformer<Any?, Any?>,
    Writer,
    Callback,
    Consumer,
    Mapper<Any?, Any?>,
    Loader,
    LoadCallback,
    ObjectConstructor<Any>,
    Listener {
    private fun ignore(o: Any?) {}

    /**
     * Gson calls this as its ObjectConstructor, so each call returns a new empty container: kind
     * 17 a ConcurrentSkipListMap, 18 a LinkedHashMap, 19 a LinkedHashSet, 26 an ArrayDeque, 27 a
     * ConcurrentHashMap, and any other kind a LinkedTreeMap.
     */
    override fun construct(): Any {
        return when (kind) {
            17 -> ConcurrentSkipListMap<Any?, Any?>()
            18 -> LinkedHashMap<Any?, Any?>()
            19 -> LinkedHashSet<Any?>()
            26 -> ArrayDeque<Any?>()
            27 -> ConcurrentHashMap<Any?, Any?>()
            else -> LinkedTreeMap<Any, Any>()
        }
    }

    /**
     * Only kind 9 clears anything. It casts the argument to MutableList, so that kind needs a
     * non-null list; every other kind leaves the collection as it is.
     */
    override fun clearList(collection: Any?) {
        when (this.kind) {
            9 -> (collection as MutableList<*>).clear()
            else -> {}
        }
    }

    override fun call(t: Any?) {
        Schedulers2.instance.single()
    }

    open fun onAttach(activity: Activity?) {}

    open fun getSparseArrays(): Array<SparseIntArray>? = null

    open fun getSparseArraysForActivity(activity: Activity?): Array<SparseIntArray>? = null

    open fun getEmptySparseArrays(): Array<SparseIntArray>? = null

    override fun setSource(mediaMetadataRetriever: MediaMetadataRetriever, any: Any) {
        mediaMetadataRetriever.setDataSource((any as ParcelFileDescriptor).fileDescriptor)
    }

    // Wraps the value only when a non-default scheduler type is set.
    override fun wrapResult(a: Any?, b: Any?): Any? {
        var result = b
        val schedulerType: SchedulerType = Schedulers2.instance.schedulerType()
        // The identity check against NONE decides the wrap: with any other scheduler type, b is
        // returned inside an Observable around Function(6, b), and with NONE it comes back as it
        // was.
        if (schedulerType !== SchedulerType.NONE) {
            val function = Function(6, result)
            result = Observable(1, function)
        }
        return result
    }

    /**
     * Kind 1 ignores t and returns a new Result(1, null, null); kind 8 needs a Result and unwraps
     * its value. Kind 12 and every other kind return t unchanged after asking Schedulers2 for its
     * io or trampoline scheduler.
     */
    override fun transform(t: Any?): Any? {
        return when (this.kind) {
            1 -> Result(1, null, null)
            8 -> (t as Result).value
            12 -> {
                Schedulers2.instance.io()
                t
            }
            else -> {
                Schedulers2.instance.trampoline()
                t
            }
        }
    }

    /**
     * obj must be a Reference2 holding a GifDrawable whose holder's frame is a GifFrame. The
     * frame's bytes are written through a read-only view, so the original buffer's position does
     * not move. The result is true after the write and false on IOException, with the warning
     * logged only when the tag is loggable at that level; any other exception propagates.
     */
    override fun writeGifToFile(obj: Any, file: File, options: EncodeOptions?): Boolean {
        val drawable = (obj as Reference2<*>).get() as GifDrawable
        return try {
            FileUtil.write(
                ((drawable.state.holder as Holder).frame as GifFrame).data.asReadOnlyBuffer(),
                file
            )
            true
        } catch (ioe: IOException) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", ioe)
            }
            false
        }
    }

    override fun onLoaded(str: String?) {}

    override fun getImageType(options: EncodeOptions?): Int {
        return 1
    }

    override fun onResult(result: LoadResult?, flag: Boolean) {}

    override fun canRecycle(result: LoadResult?): Boolean {
        return false
    }

    override fun onError(message: String) {}

    override fun onSuccess() {
        LogUtil.debug("NidOAuthLogin", "requestRefreshAccessToken | onSuccess()")
    }
}
