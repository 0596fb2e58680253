package io.channel.plugin.android.extension

import Na.g_2
import Na.h_2
import Na.m_2
import Na.v_2
import Na.w_2
import Sa.o_2
import Sa.u_2
import Va.a_2
import cb.b_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

internal inline fun <T> Result<T>.onSuspendFailure(action: (Throwable) -> Unit): Result<T> {
    val e = exceptionOrNull()
    if (e != null) {
        // Cancellation is rethrown so it still stops the coroutine instead of reaching action.
        if (e is CancellationException) throw e
        action(e)
    }
    return this
}

/**
 * Like runCatching, but CancellationException is rethrown instead of being wrapped.
 */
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
    backpressureMode: g_2 = g_2.BUFFER,
    block: suspend () -> T
): m_2<T> = m_2.k(u_2<T>({ emitter: h_2<T> ->
    val job = coroutineScope.launch {
        // onNext and onCompleted run inside the catch, so an exception they throw reaches onError.
        runSuspendCatching {
            val result = block()
            emitter.onNext(result)
            emitter.onCompleted()
        }.onFailure {
            emitter.onError(it)
        }
    }

    // cancels the coroutine once the emitter is unsubscribed
    (emitter as o_2<*>).d.a(a_2 { job.cancel() })
}, backpressureMode))

/**
 * The block's result or error goes to the subscriber from the coroutine.
 */
internal fun <T> suspendToSingle(coroutineScope: CoroutineScope, block: suspend () -> T): w_2<T> {
    return w_2(v_2<T> { subscriber ->
        val job = coroutineScope.launch {
            runSuspendCatching {
                val result = block()
                if (!subscriber.a.d) {
                    subscriber.c(result)
                }
            }.onFailure {
                if (!subscriber.a.d) {
                    subscriber.b(it)
                }
            }
        }

        // cancels the coroutine once the subscriber is unsubscribed
        subscriber.a(b_2 { job.cancel() })
    })
}
