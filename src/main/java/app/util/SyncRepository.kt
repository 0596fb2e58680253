package app.util

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.text.Spannable
import android.util.Log
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.web.ResultCallback
import com.google.gson.internal.LinkedTreeMap as OrderedTreeMap
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.MetadataDecoder
import com.google.android.exoplayer2.metadata.MetadataInputBuffer
import com.google.android.exoplayer2.metadata.emsg.EventMessage as EmsgEvent
import com.google.android.exoplayer2.metadata.Metadata.Entry as MetadataEntry
import com.google.android.exoplayer2.util.ParsableByteArray
import com.google.android.exoplayer2.util.Util
import com.google.gson.internal.ObjectConstructor
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import okhttp3.logging.HttpLoggingInterceptor

// The branches of the merged class whose classes build (kind 8, the ad-consent result dialog's confirm; Gson's
// ObjectConstructor, Compose's rectangle Shape (kind 17), ExoPlayer's event message decoder, Glide's application
// lifecycle; kind 7, the Naver SDK client's HTTP logger; the plain helpers); the whole class is in app/util/pending/SyncRepository.kt until the rest builds.
// kind selects which behaviour the shared implementations below use.
class SyncRepository(@JvmField val kind: Int) : ResultCallback, ObjectConstructor<Any>, Shape, MetadataDecoder,
    Lifecycle, HttpLoggingInterceptor.Logger {
    companion object {
        /**
         * A mutable shared slot that callers may overwrite.
         */
        @JvmField
        var instance: SyncRepository? = null

        // The original's DebugLog.debug waits for app.logging.DebugLog (not built, and with no debug yet): the
        // line goes to the device's log.
        @JvmStatic
        fun logMessage(message: String) {
            Log.d("DebugLog", message)
        }
    }

    // Kind 7: OkHttp's logging interceptor hands each line of the Naver SDK's calls here.
    override fun log(message: String) = logMessage(message)

    // The original's onEvent(type, payload), called by the dialog as ResultCallback.onResult: nothing more to do.
    override fun onResult(i: Int, o: Any?) {}

    override fun addListener(listener: LifecycleListener) {
        // A listener is started as soon as it is added, and removing one does nothing.
        listener.onStart()
    }

    override fun removeListener(listener: LifecycleListener) {}

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // The rectangle starts at the origin and covers the whole size, whatever the layout
        // direction or density.
        return Outline.Rectangle(Rect(Offset.Zero, size))
    }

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

    // Reads an event message: scheme, value, timescale, time delta, duration, id and payload.
    override fun decode(inputBuffer: MetadataInputBuffer): Metadata {
        val buffer = inputBuffer.data!!
        // array() works only for a heap buffer with a backing array and throws otherwise.
        val data = buffer.array()
        val limit = buffer.limit()
        val parsable = ParsableByteArray(data, limit)
        // Both strings must be present; a null here throws rather than yielding a partial event.
        val schemeIdUri = parsable.readNullTerminatedString()!!
        val value = parsable.readNullTerminatedString()!!
        val timescale = parsable.readUnsignedInt()
        val presentationTimeDelta = parsable.readUnsignedInt()
        // The delta is only logged, never applied to the event.
        if (presentationTimeDelta != 0L) {
            Log.w("EventMessageDecoder", "Ignoring non-zero presentation_time_delta: " + presentationTimeDelta)
        }
        // Converts the duration from timescale units to milliseconds, so 180000 units at a
        // timescale of 90000 give 2000 ms.
        val durationMs = Util.scaleLargeTimestamp(parsable.readUnsignedInt(), 1000L, timescale)
        val id = parsable.readUnsignedInt()
        // The payload is every byte after the id up to the buffer limit, which is empty when the
        // id ends at the limit.
        val messageData = Arrays.copyOfRange(data, parsable.position, limit)
        val entries = arrayOf<MetadataEntry>(EmsgEvent(schemeIdUri, value, durationMs, id, messageData))
        return Metadata(*entries)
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
