/*
 * Reports uncaught coroutine failures through Log: the exception message goes to Log.e, then the
 * full stack trace, rendered into a string, goes to Log.i.
 */
package io.channel.plugin.android.base.presenter

import com.dordavel.channel.plugin.android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import java.io.PrintWriter
import java.io.StringWriter
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Registered under the CoroutineExceptionHandler key, so adding it to a context makes it that
 * context's handler.
 */
internal class PresenterExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e(exception.message)
        StringWriter().apply {
            PrintWriter(this).let { writer ->
                exception.printStackTrace(writer)
                writer.flush()
            }
        }.toString().also { stacktrace ->
            Log.i(stacktrace)
        }
    }
}
