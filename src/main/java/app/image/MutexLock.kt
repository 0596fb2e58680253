/*
 * Loads a DrawableEntry from a DiskCache while holding a shared Mutex, so loads through the same
 * mutex never overlap.
 */
package app.image

import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import request.RequestContext

internal class MutexLock(
    private val source: DiskCache,
    private val holder: RequestContext,
    private val mutex: Mutex,
) {
	/**
	 * The blocking load can be interrupted when the coroutine is cancelled.
	 */
	suspend fun withLock(): DrawableEntry =
		mutex.withLock { runInterruptible { block() } }
	
	private fun block(): DrawableEntry =
		source.load(holder)
}
