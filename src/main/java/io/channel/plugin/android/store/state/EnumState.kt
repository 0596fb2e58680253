/*
 * An enum State that neither stores nor posts a value equal to the current one.
 */
package io.channel.plugin.android.store.state

class EnumState<E : Enum<E>>(
    default: E
) : State<E>(default, EnumChangeComparator)
