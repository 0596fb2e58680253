package io.channel.plugin.android.store.state

import Na.z_2
import Pa.a_2
import Ra.b_2
import Sa.c0_2
import bb.d_2

internal abstract class BaseState<E> {
    /**
     * post() sends the value get() returns at call time, so attached actions always get the whole
     * current state and never a diff.
     */
    private val publishSubject = d_2.n<E>()

    fun attach(action: b_2<E>): z_2 =
        publishSubject
            .c(c0_2.a)
            .e(a_2.a())
            .g(action)

    fun post() {
        // Every call emits, even if the value has not changed since the last post.
        publishSubject.onNext(get())
    }

    abstract fun get(): E

    /**
     * Implementations clear the value without posting, so attached actions are not told about a
     * reset.
     */
    abstract fun reset()
}
