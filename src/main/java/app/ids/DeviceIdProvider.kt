package app.ids

import java.util.UUID

/** Random ids that keep one instance's handler keys apart from another's (collections, sync manager). */
object DeviceIdProvider {
    fun generateId(): String = UUID.randomUUID().toString()
}
