/*
 * Reports a change only when the two enum values differ.
 */
package io.channel.plugin.android.store.state

internal object EnumChangeComparator : (Enum<*>, Enum<*>) -> Boolean {
    override fun invoke(oldbie: Enum<*>, newbie: Enum<*>): Boolean {
        return oldbie != newbie
    }
}
