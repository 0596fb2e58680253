/*
 * Binds two store states to one action (LoungeSelector uses boot state and language): bind saves
 * the action and starts, and notifyValues passes both current values.
 */
package com.dordavel.channel.plugin.android.store.binder

import com.dordavel.channel.plugin.android.bind.StoreBinder
import io.channel.plugin.android.store.state.BaseState

class Binder2<A, B>(
    private val a: BaseState<A>,
    private val b: BaseState<B>
) : StoreBinder(a, b) {
    private var action: ((A, B) -> Unit)? = null

    fun bind(action: (A, B) -> Unit): StoreBinder {
        this.action = action
        return start()
    }

    override fun notifyValues() {
        action?.invoke(a.get(), b.get())
    }
}
