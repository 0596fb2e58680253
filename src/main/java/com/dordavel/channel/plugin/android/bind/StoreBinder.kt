package com.dordavel.channel.plugin.android.bind

import io.channel.plugin.android.store.state.BaseState
import rx.Subscription

/**
 * Binds to store states: the action runs at once with their current values and again whenever
 * one of them posts.
 */
abstract class StoreBinder(private vararg val states: BaseState<*>) : Binder() {
    private var subscriptions: List<Subscription> = emptyList()

    override val isRunning: Boolean
        get() = subscriptions.any { !it.isUnsubscribed }

    protected fun start(): StoreBinder {
        subscriptions = states.map { state -> state.attach { revoke() } }
        notifyValues()
        return this
    }

    /**
     * Runs the action again with the current values.
     */
    fun revoke() {
        if (isRunning) {
            notifyValues()
        }
    }

    override fun unbind() {
        subscriptions.forEach { it.unsubscribe() }
    }

    protected abstract fun notifyValues()
}
