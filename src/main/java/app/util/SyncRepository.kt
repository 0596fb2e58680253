package app.util

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.text.Spannable
import app.web.ResultCallback
import com.google.gson.internal.LinkedTreeMap as OrderedTreeMap
import com.google.gson.internal.ObjectConstructor
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap

// The branches of the merged class whose classes build (kind 8, the ad-consent result dialog's confirm; Gson's
// ObjectConstructor; the plain helpers); the whole class is in app/util/pending/SyncRepository.kt until the rest builds.
// kind selects which behaviour the shared implementations below use.
class SyncRepository(@JvmField val kind: Int) : ResultCallback, ObjectConstructor<Any> {
    companion object {
        /**
         * A mutable shared slot that callers may overwrite.
         */
        @JvmField
        var instance: SyncRepository? = null
    }

    // The original's onEvent(type, payload), called by the dialog as ResultCallback.onResult: nothing more to do.
    override fun onResult(i: Int, o: Any?) {}

    // Creates the empty collection that matches kind.
    override fun construct(): Any {
        return when (kind) {
            // The kind values that have no case here all produce a TreeMap.
            18 -> ConcurrentHashMap<Any, Any>()
            19 -> OrderedTreeMap<Any, Any>()
            20 -> ArrayDeque<Any>()
            // TreeSet and TreeMap need mutually comparable elements or keys, otherwise inserting
            // throws ClassCastException.
            26 -> TreeSet<Any>()
            27 -> ArrayList<Any>()
            else -> TreeMap<Any, Any>()
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(packageManager: PackageManager, packageName: String): Array<Signature>? {
        // 64 is PackageManager.GET_SIGNATURES; without it the signatures field is not filled in.
        return packageManager.getPackageInfo(packageName, 64).signatures
    }

    fun shouldProcess(spannable: Spannable): Boolean {
        return false
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 17 is the only kind given its own name; the others keep the default.
            17 -> "RectangleShape"
            else -> super.toString()
        }
    }
}
