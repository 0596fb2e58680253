/*
 * Binds three store states to one action: bind saves the action and starts the binder, and
 * notifyValues reads a, b and c at that moment and passes them.
 */
package com.dordavel.channel.plugin.android.store.binder

import com.dordavel.channel.plugin.android.bind.StoreBinder
import io.channel.plugin.android.store.state.BaseState

class Binder3<A, B, C>(
    private val a: BaseState<A>,
    private val b: BaseState<B>,
    private val c: BaseState<C>
) : StoreBinder(a, b, c) {
    private var action: ((A, B, C) -> Unit)? = null

    fun bind(action: (A, B, C) -> Unit): StoreBinder {
        this.action = action
        return start()
    }

    override fun notifyValues() {
        action?.invoke(a.get(), b.get(), c.get())
    }
}
