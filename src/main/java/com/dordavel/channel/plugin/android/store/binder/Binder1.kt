/*
 * Binds one store state to an action: bind saves the action and starts the binder, and
 * notifyValues passes the state's current value.
 */
package com.dordavel.channel.plugin.android.store.binder

import com.dordavel.channel.plugin.android.bind.StoreBinder
import io.channel.plugin.android.store.state.BaseState

class Binder1<A>(
    private val a: BaseState<A>
) : StoreBinder(a) {
    private var action: ((A) -> Unit)? = null

    fun bind(action: (A) -> Unit): StoreBinder {
        this.action = action
        return start()
    }

    override fun notifyValues() {
        action?.invoke(a.get())
    }
}
