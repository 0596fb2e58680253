/*
 * Writes a GifDrawable's source bytes unchanged to a file as a Glide ResourceEncoder, and also
 * serves as a Gson ObjectConstructor that returns a new container chosen by the kind given at
 * construction. Glide pairs encode with getEncodeStrategy, which reports SOURCE, so the data
 * written is the undecoded GIF. Of the callback and activity hooks, only onSuccess does anything,
 * by writing a debug log line; the others are empty or return null.
 */
package app.util

import app.sync.LoadCallback
import android.app.Activity
import android.util.SparseIntArray
import com.google.android.gms.internal.measurement.LogUtil
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import android.util.Log
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options as EncodeOptions
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource as Reference2
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.util.ByteBufferUtil
import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap

// The part of the merged class whose interfaces build (its LoadCallback, Gson's ObjectConstructor, Glide's GIF
// encoder); the whole class is in
// app/util/pending/GifEncoder.kt until the rest builds.
@Suppress("UNCHECKED_CAST")
open class GifEncoder(val kind: Int) :
    ResourceEncoder<GifDrawable>,
    LoadCallback,
    ObjectConstructor<Any> {
    private fun ignore(o: Any?) {}

    override fun construct(): Any {
        // Each call makes a new empty container; for example kind 26 yields an ArrayDeque, while
        // any kind not listed, such as 0, yields Gson's LinkedTreeMap.
        return when (kind) {
            17 -> ConcurrentSkipListMap<Any?, Any?>()
            18 -> LinkedHashMap<Any?, Any?>()
            19 -> LinkedHashSet<Any?>()
            26 -> ArrayDeque<Any?>()
            27 -> ConcurrentHashMap<Any?, Any?>()
            else -> LinkedTreeMap<Any, Any>()
        }
    }

    open fun onAttach(activity: Activity?) {}

    open fun getSparseArrays(): Array<SparseIntArray>? = null

    open fun getSparseArraysForActivity(activity: Activity?): Array<SparseIntArray>? = null

    open fun getEmptySparseArrays(): Array<SparseIntArray>? = null

    override fun encode(obj: Reference2<GifDrawable>, file: File, options: EncodeOptions): Boolean {
        // The resource holds the GifDrawable whose source bytes are written as they are.
        val drawable = obj.get()
        // An IOException becomes a false result instead of being thrown, so the caller learns the
        // write failed; the warning is logged only when WARN level (5) is enabled for the tag.
        return try {
            ByteBufferUtil.toFile(
                drawable.buffer,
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

    override fun getEncodeStrategy(options: EncodeOptions): EncodeStrategy {
        return EncodeStrategy.SOURCE
    }

    override fun onError(message: String) {}

    override fun onSuccess() {
        LogUtil.debug("NidOAuthLogin", "requestRefreshAccessToken | onSuccess()")
    }
}
