package app.flags

import sdk.auth.SdkContext
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Whether [context]'s requests are tracked ([setEnabled]) and whether one counting as the user's activity
 * was sent ([setActive]), with when that last happened.
 */
class RequestFlagsHolder(val context: SdkContext) {
    val enabled = AtomicBoolean(false)
    val active = AtomicBoolean(false)
    val lastActiveAt = AtomicLong(0L)

    fun setEnabled(value: Boolean) {
        enabled.set(value)
    }

    /** Kept only while tracking is enabled. */
    fun setActive(value: Boolean) {
        if (!enabled.get()) return
        active.set(value)
        if (value) lastActiveAt.set(System.currentTimeMillis())
    }
}
