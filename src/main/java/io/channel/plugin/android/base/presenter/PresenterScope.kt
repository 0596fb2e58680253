/*
 * Gives presenters a main-thread coroutine scope that logs uncaught failures.
 */
package io.channel.plugin.android.base.presenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.plus
import kotlin.coroutines.CoroutineContext

internal class PresenterScope : CoroutineScope {

    /**
     * Main.immediate skips the redispatch when already on the main thread; with a plain Job, one
     * failed child cancels the whole scope.
     */
    private val delegate = CoroutineScope(Job() + Dispatchers.Main.immediate) + PresenterExceptionHandler()

    override val coroutineContext: CoroutineContext
        get() = delegate.coroutineContext
}
