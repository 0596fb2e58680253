package app.atomic

import java.util.concurrent.atomic.AtomicLong

/** A collection's boundary timestamp: set outright, or moved only outward (older, or newer). */
class TimestampBox(initial: Long) {
    private val value = AtomicLong(initial)

    fun get(): Long = value.get()

    fun set(ts: Long) = value.set(ts)

    /** Keeps the older of the held and the given timestamp. */
    fun updateOldest(ts: Long): Long = value.accumulateAndGet(ts) { a, b -> minOf(a, b) }

    /** Keeps the newer of the held and the given timestamp. */
    fun updateLatest(ts: Long): Long = value.accumulateAndGet(ts) { a, b -> maxOf(a, b) }

    override fun toString(): String = value.get().toString()
}
