/*
 * Binds five store states to one action, handed to StoreBinder in the same order: bind saves the
 * action and starts the binder, and notifyValues reads a through e and passes them to the action.
 */
package com.dordavel.channel.plugin.android.store.binder

import com.dordavel.channel.plugin.android.bind.StoreBinder
import io.channel.plugin.android.store.state.BaseState

class Binder5<A, B, C, D, E>(
    private val a: BaseState<A>,
    private val b: BaseState<B>,
    private val c: BaseState<C>,
    private val d: BaseState<D>,
    private val e: BaseState<E>
) : StoreBinder(a, b, c, d, e) {
    private var action: ((A, B, C, D, E) -> Unit)? = null

    fun bind(action: (A, B, C, D, E) -> Unit): StoreBinder {
        this.action = action
        return start()
    }

    override fun notifyValues() {
        action?.invoke(a.get(), b.get(), c.get(), d.get(), e.get())
    }
}
