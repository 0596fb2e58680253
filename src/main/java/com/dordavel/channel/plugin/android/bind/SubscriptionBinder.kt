/*
 * Wraps one Rx subscription so BinderCollection can prune it once it is unsubscribed, or stop it.
 */
package com.dordavel.channel.plugin.android.bind

import rx.Subscription

/**
 * A running request or event subscription.
 */
class SubscriptionBinder(private val subscription: Subscription) : Binder() {
    override val isRunning: Boolean
        get() = !subscription.isUnsubscribed

    override fun unbind() {
        subscription.unsubscribe()
    }
}
