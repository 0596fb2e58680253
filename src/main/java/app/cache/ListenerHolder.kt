/*
 * Pairs a listener with an internal flag; equality and hashing compare both fields, and a null
 * listener hashes as 0.
 */
package app.cache

class ListenerHolder(val listener: Any?, val isInternal: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListenerHolder) return false

        if (this.listener != other.listener) return false
        if (this.isInternal != other.isInternal) return false

        return true
    }

    override fun hashCode(): Int {
        var result = listener?.hashCode() ?: 0
        // For example, a listener hashing to 5 with the flag set gives 31 * 5 + 1 = 156.
        result = 31 * result + (if (isInternal) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ListenerHolder(listener=$listener, isInternal=$isInternal)"
    }
}
