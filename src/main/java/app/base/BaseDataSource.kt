/*
 * Base class whose single data slot holds a different object depending on the kind chosen at
 * construction, and whose methods each cast that slot to the shape they need. Strings go through
 * collect into an ArrayList, and flush hands a snapshot of them to the subclass through
 * onCollected. The event registry keeps one concurrent queue of socket.io listeners per event
 * name: on fills a queue and addListener calls each listener in it in order. Subclasses supply the
 * compat template and the collected-strings callback.
 */
package app.base

import android.os.Bundle
import app.consent.AppMeasurement
import com.google.android.gms.common.internal.Preconditions
import io.socket.emitter.Emitter.Listener
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

// The parts of the merged class whose classes build (the list and string collector, the compat template, the
// event listeners' registry and emit on socket.io's Emitter.Listener, the extras, the values' text); the whole
// class is in app/base/pending/BaseDataSource.kt until the interfaces it implements and the rest build.
public abstract class BaseDataSource(public val kind: Int, obj: Any?) {
    public var data: Any? = null

    init {
        // obj is stored as given, so a method that reads data as another type fails at its cast.
        data = obj
    }

    /**
     * Leaves data null, so methods that cast data fail unless data is assigned later.
     */
    public constructor(kind: Int, z: Boolean) :
        this(kind, null)

    public constructor(z: Boolean) :
        this(6, null)

    public constructor(appMeasurement: AppMeasurement) :
        this(13, appMeasurement) {
        // The check runs only after the primary constructor has already stored appMeasurement in
        // data.
        Preconditions.checkNotNull(appMeasurement)
    }

    fun getList(): List<*> {
        return data as List<*>
    }

    public fun addCompatTemplate(bundle: Bundle) {
        bundle.putString("androidx.core.app.extra.COMPAT_TEMPLATE", getCompatTemplate())
    }

    fun collect(profile: Any?) {
        // Values that are not Strings are dropped without error.
        if (profile is String) {
            (data as ArrayList<String>).add(profile)
        }
    }

    public fun addListener(str: String, vararg args: Any?): BaseDataSource {
        val concurrentLinkedQueue = (data as ConcurrentHashMap<String, ConcurrentLinkedQueue<Listener>>).get(str)
        if (concurrentLinkedQueue != null) {
            val it = concurrentLinkedQueue.iterator()
            while (it.hasNext()) {
                val a2 = it.next()
                a2.call(*args)
            }
        }
        // An event with no queue is a no-op, and returning this lets emits be chained.
        return this
    }

    public fun getExtras(): Map<*, *> {
        return Collections.emptyMap<Any, Any>()
    }

    public fun on(event: String, listener: Listener) {
        val listeners = data as ConcurrentHashMap<String, ConcurrentLinkedQueue<Listener>>
        var queue = listeners.get(event)
        if (queue == null) {
            queue = ConcurrentLinkedQueue()
            // If two threads register the first listener for one event at once, the one that loses
            // adopts the winner's queue, so neither listener is lost.
            val existing = listeners.putIfAbsent(event, queue)
            if (existing != null) {
                queue = existing
            }
        }
        queue.add(listener)
    }

    fun flush() {
        // The list is copied, not cleared, so a second flush resends the strings already sent.
        onCollected((data as ArrayList<String>).toTypedArray())
    }

    override fun toString(): String {
        when (kind) {
            14 -> {
                val sb = StringBuilder()
                val list = data as List<*>
                // For kind 14, data ["a", "b"] prints "values=[a, b]" and an empty list prints "".
                if (!list.isEmpty()) {
                    sb.append("values=")
                    sb.append(Arrays.toString(list.toTypedArray()))
                }
                return sb.toString()
            }
            else -> return super.toString()
        }
    }

    public abstract fun getCompatTemplate(): String

    public abstract fun onCollected(strArr: Array<String>)
}
