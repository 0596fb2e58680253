/*
 * Reports a change only when the two Boolean values differ.
 */
package io.channel.plugin.android.store.state

internal object BooleanStateComparator : (Boolean, Boolean) -> Boolean {
    override fun invoke(oldbie: Boolean, newbie: Boolean): Boolean {
        return oldbie != newbie
    }
}
