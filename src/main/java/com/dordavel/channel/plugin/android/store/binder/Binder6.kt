/*
 * Binds six store states to one action: bind saves the action and returns the started binder, and
 * notifyValues reads a through f at call time and passes them in order. A second bind replaces the
 * action.
 */
package com.dordavel.channel.plugin.android.store.binder

import com.dordavel.channel.plugin.android.bind.StoreBinder
import io.channel.plugin.android.store.state.BaseState

class Binder6<A, B, C, D, E, F>(
    private val a: BaseState<A>,
    private val b: BaseState<B>,
    private val c: BaseState<C>,
    private val d: BaseState<D>,
    private val e: BaseState<E>,
    private val f: BaseState<F>
) : StoreBinder(a, b, c, d, e, f) {
    private var action: ((A, B, C, D, E, F) -> Unit)? = null

    fun bind(action: (A, B, C, D, E, F) -> Unit): StoreBinder {
        this.action = action
        return start()
    }

    override fun notifyValues() {
        action?.invoke(a.get(), b.get(), c.get(), d.get(), e.get(), f.get())
    }
}
