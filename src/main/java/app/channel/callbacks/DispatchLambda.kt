package app.channel.callbacks

import com.rendania.rendania.http.json.JSCoreWebviewRecv
import com.rendania.rendania.ui.MainWebViewFragment
import com.rendania.rendania.utils.ReadStatusHelper
import kotlin.jvm.internal.Lambda

// The branches of the merged lambda whose classes build (kind 7, the page's logout, and 15, 25);
// the whole class is in app/channel/callbacks/pending/DispatchLambda.kt until its other branches'
// classes build.
/**
 * Single-argument callback whose behaviour is selected by [caseIndex].
 */
class DispatchLambda(val caseIndex: Int, val first: Any?, val second: Any?) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * The meaning of first and second depends on caseIndex; each branch casts them to the types
     * that case expects, so a mismatched pair fails with ClassCastException at call time.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            7 -> {
                p1 as String?
                val mainWebViewFragment = first as MainWebViewFragment
                mainWebViewFragment.binding.webView.clearCache(true)
                val mainBinding = mainWebViewFragment.binding
                val url = (second as JSCoreWebviewRecv).url
                // A null url loads the empty string rather than skipping the load.
                mainBinding.webView.loadUrl(url ?: "")
                ReadStatusHelper.clear()
                return Unit
            }
            15 -> {
                val message = p1 as String
                (first as (Any?) -> Any?).invoke(message)
                (second as () -> Any?).invoke()
                return Unit
            }
            25 -> {
                val block = p1 as (Any?) -> Any?
                try {
                    block.invoke(first)
                } catch (th: Throwable) {
                    // Append the captured stack trace to the one of the thrown exception.
                    val stackTraceElementArr = th.stackTrace
                    val stackTraceElementArr2 = second as Array<StackTraceElement>
                    // The captured frames go after the thrown exception's own frames, so the
                    // origin of the throw stays on top; the same exception is rethrown.
                    th.stackTrace = stackTraceElementArr + stackTraceElementArr2
                    throw th
                }
                return Unit
            }
            else -> throw UnsupportedOperationException("DispatchLambda kind $caseIndex")
        }
    }
}
