/*
 * Emits the subclass's current value to subscribers whenever post is called. Attach buffers
 * emissions under backpressure and delivers them on the Android main thread. A subscriber never
 * sees values posted before it attached.
 */
package io.channel.plugin.android.store.state

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.subjects.PublishSubject

abstract class BaseState<E> {
    private val publishSubject = PublishSubject.create<E>()

    fun attach(action: Action1<E>): Subscription =
        publishSubject
            .onBackpressureBuffer()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(action)

    fun post() {
        publishSubject.onNext(get())
    }

    abstract fun get(): E

    abstract fun reset()
}
