/*
 * One shared subject: send pushes any object in, and each bind adds a subscription that sees only
 * the events sent after it was made.
 */
package com.dordavel.channel.plugin.android.global

import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.bind.BinderController
import com.dordavel.channel.plugin.android.bind.SubscriptionBinder
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject

/**
 * Hands realtime events (socket data) to the screens that listen, on the main thread.
 */
object RxBus {
    /**
     * Serialized so that send can be called from several threads at once.
     */
    private val bus = SerializedSubject(PublishSubject.create<Any>())

    @JvmStatic
    fun send(event: Any) {
        bus.onNext(event)
    }

    @JvmStatic
    @JvmOverloads
    fun bind(action: (Any) -> Unit, controller: BinderController, bindAction: BindAction? = null) {
        // Buffered so that a slow main thread doesn't overflow the stream; an error is only
        // printed.
        val binder = SubscriptionBinder(
            bus.onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ action(it) }, { it.printStackTrace() })
        )
        if (bindAction == null) binder.bind(controller) else binder.bind(controller, bindAction)
    }
}
