package app.util

import app.sync.LoadCallback
import android.app.Activity
import android.util.SparseIntArray
import com.google.android.gms.internal.measurement.LogUtil
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import java.util.ArrayDeque
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap

// The part of the merged class whose interfaces build (its LoadCallback, Gson's ObjectConstructor); the whole class is in
// app/util/pending/GifEncoder.kt until the rest builds.
@Suppress("UNCHECKED_CAST")
open class GifEncoder(val kind: Int) :
    LoadCallback,
    ObjectConstructor<Any> {
    private fun ignore(o: Any?) {}

    /**
     * Kinds other than those listed get a LinkedTreeMap.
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

    open fun onAttach(activity: Activity?) {}

    open fun getSparseArrays(): Array<SparseIntArray>? = null

    open fun getSparseArraysForActivity(activity: Activity?): Array<SparseIntArray>? = null

    open fun getEmptySparseArrays(): Array<SparseIntArray>? = null

    override fun onLoaded(str: String?) {}

    override fun onError(message: String) {}

    override fun onSuccess() {
        LogUtil.debug("NidOAuthLogin", "requestRefreshAccessToken | onSuccess()")
    }
}
