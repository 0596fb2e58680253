/*
 * Value object holding an optional ErrorDetail and a refreshed flag. It implements w_2 by
 * returning that flag from a(), and its equality, hash and string form all cover both fields.
 */
package app.channel.callbacks

import Q7.w_2

class CacheMiss(
    val channelException: app.exception.ErrorDetail?,
    val channelRefreshed: Boolean
) : w_2 {

    override fun a(): Boolean = channelRefreshed

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheMiss) return false
        if (channelRefreshed != other.channelRefreshed) return false
        if (channelException != other.channelException) return false
        return true
    }

    override fun hashCode(): Int {
        val refreshedHash = if (channelRefreshed) 1 else 0
        // Example: refreshed true with a null exception hashes to 1 * 31 + 0 = 31.
        return refreshedHash * 31 + (channelException?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "CacheMiss(channelRefreshed=$channelRefreshed, channelException=$channelException)"
}
