package com.dordavel.channel.plugin.android.bind

import app.bind.BinderUtils

/**
 * A running subscription (store binding, request or job) that a BinderController holds and stops.
 */
abstract class Binder {
    open val isRunning: Boolean
        get() = true

    abstract fun unbind()

    fun bind(controller: BinderController) {
        BinderUtils.bind(controller, this)
    }

    fun bind(controller: BinderController, bindAction: BindAction) {
        BinderUtils.bindWithAction(controller, this, bindAction)
    }
}
