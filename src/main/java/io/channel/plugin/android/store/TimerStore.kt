/*
 * Singleton holding a `now` value that starts at 0L; its no-op reset() means Store.destroy() never
 * clears it.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.State

internal class TimerStore : Store() {

    val now = State(0L)

    override fun reset() = Unit

    companion object {
        @JvmStatic
        fun get() = getInstance(TimerStore::class.java)
    }
}
