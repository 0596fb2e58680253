/*
 * Adapts a coroutine Job to Binder: running while the job is active, and unbinding cancels it.
 */
package com.dordavel.channel.plugin.android.bind

import kotlinx.coroutines.Job

internal class JobBinder(private val job: Job) : Binder() {

    override val isRunning: Boolean get() = job.isActive

    override fun unbind() {
        job.cancel(null)
    }
}
