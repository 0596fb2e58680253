/*
 * Adapts an HTTP callback to a suspended continuation and also acts as a one-argument function
 * chosen by kind. A response resumes holder successfully, and an I/O failure resumes it with the
 * exception. As a function, kind 0 passes the received descriptor and holder to the
 * TextBindingAdapter in source, while any other kind cancels the HttpCall in source and swallows
 * any error.
 */
package app.reflect

import app.events2.TextBindingAdapter
import coroutines.ResumableContinuation
import descriptors.CallableMemberDescriptor
import network.HttpCall
import network.HttpCallback
import network.Response
import transport.ActiveCall
import java.io.IOException

class ResultCallback(
    val kind: Int,
    val source: Any?,
    val holder: Any?
) : (Any?) -> Unit, HttpCallback {
    override fun onResponse(call: ActiveCall, response: Response) {
        (holder as ResumableContinuation<Response>).resumeWith(Result.success(response))
    }

    override fun onFailure(call: ActiveCall, e: IOException) {
        // A failure on a canceled call is not passed on, so the continuation is not resumed from
        // here.
        if (!call.canceled) {
            (holder as ResumableContinuation<Response>).resumeWith(Result.failure(e))
        }
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val p = p1 as CallableMemberDescriptor
                val data = source as TextBindingAdapter
                val originalPublicDescriptor = holder as CallableMemberDescriptor
                data.handle(originalPublicDescriptor, p)
            }
            else -> {
                val th = p1 as Throwable?
                try {
                    (source as HttpCall).cancel()
                } catch (unused: Throwable) {
                }
            }
        }
    }
}
