/*
 * Bridges suspend code to RxJava 1. Two helpers run a block and wrap its outcome in a Result while
 * letting cancellation propagate. Two adapters launch that block in a given scope and deliver its
 * single value to an Observable or a Single. Unsubscribing cancels the launched job, and the
 * CancellationException this raises is rethrown rather than reported as an error.
 */
package io.channel.plugin.android.extension

import kotlinx.coroutines.CoroutineScope
import rx.Emitter
import rx.Observable
import rx.Single
import rx.subscriptions.Subscriptions
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

internal inline fun <T> Result<T>.onSuspendFailure(action: (Throwable) -> Unit): Result<T> {
    val e = exceptionOrNull()
    if (e != null) {
        // Rethrowing keeps coroutine cancellation from being handled as an ordinary failure.
        if (e is CancellationException) throw e
        action(e)
    }
    return this
}

internal suspend inline fun <R> runSuspendCatching(block: suspend () -> R): Result<R> {
    return try {
        Result.success(block())
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Result.failure(e)
    }
}

internal fun <T> suspendToObservable(
    coroutineScope: CoroutineScope,
    backpressureMode: Emitter.BackpressureMode = Emitter.BackpressureMode.BUFFER,
    block: suspend () -> T
): Observable<T> = Observable.create({ emitter: Emitter<T> ->
    val job = coroutineScope.launch {
        runSuspendCatching {
            val result = block()
            // If onNext itself throws, that exception is caught and sent to onError.
            emitter.onNext(result)
            emitter.onCompleted()
        }.onFailure {
            emitter.onError(it)
        }
    }

    // cancels the coroutine once the emitter is unsubscribed
    emitter.setCancellation { job.cancel() }
}, backpressureMode)

internal fun <T> suspendToSingle(coroutineScope: CoroutineScope, block: suspend () -> T): Single<T> {
    return Single.create { subscriber ->
        val job = coroutineScope.launch {
            runSuspendCatching {
                val result = block()
                // Skips delivery when the subscriber has left while the block was running.
                if (!subscriber.isUnsubscribed) {
                    subscriber.onSuccess(result)
                }
            }.onFailure {
                if (!subscriber.isUnsubscribed) {
                    subscriber.onError(it)
                }
            }
        }

        // cancels the coroutine once the subscriber is unsubscribed
        subscriber.add(Subscriptions.create { job.cancel() })
    }
}
