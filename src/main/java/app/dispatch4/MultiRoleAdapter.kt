/*
 * Keeps three untyped fields whose meaning is fixed by the kind passed at construction. For kind
 * 2, primary is a weak-keyed set of active requests, secondary is a list of requests parked while
 * paused, and done is the paused flag. requeueIdle clears each unfinished request, then restarts
 * or parks it depending on that flag; removeTask takes a request out of both collections. In the
 * latch role, secondary holds CountDownLatch objects that releaseAll empties and counts down.
 */
package app.dispatch4

import com.bumptech.glide.request.Request
import com.bumptech.glide.util.Util
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CountDownLatch

// The parts of the merged class whose classes build (the request tracker's set and pending list, the latch
// release, the pause flag); the whole class is in app/dispatch4/pending/MultiRoleAdapter.kt until the rest builds.
// Shared implementation whose behaviour is selected by kind.
class MultiRoleAdapter {
    @JvmField
    var primary: Any? = null

    @JvmField
    val kind: Int

    @JvmField
    var secondary: Any? = null

    @JvmField
    var done: Boolean = false

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> {
                // Weak keys let a request that nothing else references leave the set without a
                // removeTask call.
                this.primary = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
                this.secondary = ArrayList<Any>()
            }

            10 -> this.primary = Any()
        }
    }

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(pair: MutableMap<*, *>, z: Boolean, factories: List<*>) {
        this.kind = 5
        this.primary = pair
        this.done = z
        this.secondary = factories
    }

    fun removeTask(data: Request?): Boolean {
        if (data == null) {
            return true
        }
        val r_up = (primary as MutableSet<Request>)
        val v_any = r_up.remove(data)
        val lvt_iter_1_ = (secondary as ArrayList<Request>)
        // The list removal runs whatever the set returned, so the request leaves both collections,
        // and clear() runs once if either of them held it.
        val j_final = lvt_iter_1_.remove(data) || v_any
        if (j_final) {
            data.clear()
        }
        return j_final
    }

    fun releaseAll() {
        val synchronized_lock: Iterable<CountDownLatch>
        synchronized(secondary!!) {
            // The latches are copied and the list is emptied under the list's lock, then they are
            // counted down outside it.
            synchronized_lock = (secondary as ArrayList<CountDownLatch>).toList()
            (secondary as ArrayList<CountDownLatch>).clear()
        }
        val lvt_c_1_ = synchronized_lock.iterator()
        while (lvt_c_1_.hasNext()) {
            val reason = lvt_c_1_.next()
            (reason)?.countDown()
        }
    }

    fun requeueIdle() {
        // Iterating a snapshot keeps the loop unaffected by changes to the set while requests are
        // cleared and restarted.
        val active = Util.getSnapshot(primary as Set<*>) as List<Request>
        for (task in active) {
            if (!task.isComplete() && !task.isCleared()) {
                task.clear()
                if (!this.done) {
                    task.begin()
                    continue
                }
                (this.secondary as ArrayList<Request>).add(task)
            }
        }
    }

    /**
     * Waiting latches are released before the paused flag changes; kind 2 keeps its pending requests.
     */
    @Synchronized
    fun setPaused(paused: Boolean) {
        if (paused && kind != 2) {
            releaseAll()
        }
        this.done = paused
    }

    override fun toString(): String {
        return when (this.kind) {
            5 -> this.primary.toString()
            2 -> "${super.toString()}{numRequests=${(this.primary as Set<*>).size}, isPaused=${this.done}}"
            else -> super.toString()
        }
    }
}
