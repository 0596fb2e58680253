/*
 * Holds a single value in an AtomicReference, starting from default, which reset restores without
 * posting. set stores the value and, unless notify is false, posts it. A comparator passed to the
 * second constructor is called with (current, new) and can veto the store by returning false.
 */
package io.channel.plugin.android.store.state

import java.util.concurrent.atomic.AtomicReference

open class State<E>(
    private val default: E
) : BaseState<E>() {
    private val data = AtomicReference(default)
    private var callback: ((E, E) -> Boolean)? = null

    constructor(default: E, compareFunc: (E, E) -> Boolean) : this(default) {
        this.callback = compareFunc
    }

    override fun get(): E {
        return data.get()
    }

    override fun reset() {
        data.set(default)
    }

    fun set(data: E) {
        set(data, true)
    }

    fun set(data: E, notify: Boolean) {
        // The callback, if any, decides whether the new value is stored
        if (callback?.invoke(this.data.get(), data) != false) {
            this.data.set(data)
            if (notify) {
                post()
            }
        }
    }
}
