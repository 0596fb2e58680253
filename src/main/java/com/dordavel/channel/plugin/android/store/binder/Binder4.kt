/*
 * Binds four store states to one action: bind saves the action and calls start, whose binder it
 * returns; notifyValues reads a through d and passes them, and does nothing before bind.
 */
package com.dordavel.channel.plugin.android.store.binder

import com.dordavel.channel.plugin.android.bind.StoreBinder
import io.channel.plugin.android.store.state.BaseState

class Binder4<A, B, C, D>(
    private val a: BaseState<A>,
    private val b: BaseState<B>,
    private val c: BaseState<C>,
    private val d: BaseState<D>
) : StoreBinder(a, b, c, d) {
    private var action: ((A, B, C, D) -> Unit)? = null

    fun bind(action: (A, B, C, D) -> Unit): StoreBinder {
        this.action = action
        return start()
    }

    override fun notifyValues() {
        action?.invoke(a.get(), b.get(), c.get(), d.get())
    }
}
