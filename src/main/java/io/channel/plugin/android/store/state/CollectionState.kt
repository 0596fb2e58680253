/*
 * Keeps elements in a concurrent queue. addAll appends and set replaces the contents, and both
 * then post the live queue itself; reset empties it without posting.
 */
package io.channel.plugin.android.store.state

import java.util.concurrent.ConcurrentLinkedQueue

class CollectionState<E : Any> : BaseState<Collection<E>>() {
    private val list = ConcurrentLinkedQueue<E>()

    fun addAll(list: Collection<E>) {
        this.list.addAll(list)
        post()
    }

    override fun get(): Collection<E> {
        return list
    }

    override fun reset() {
        list.clear()
    }

    fun set(list: Collection<E>) {
        this.list.clear()
        this.list.addAll(list)
        post()
    }
}
