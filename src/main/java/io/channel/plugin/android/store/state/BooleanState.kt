/*
 * A State holding a Boolean, compared with BooleanStateComparator.
 */
package io.channel.plugin.android.store.state

class BooleanState(default: Boolean) : State<Boolean>(default, BooleanStateComparator)
