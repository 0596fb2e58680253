package dispatch

import android.os.Handler
import android.os.Looper

/**
 * Hands an SDK result to the app's handler on the main thread, where the app's callbacks run. A
 * null handler is skipped.
 */
object Dispatcher {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun <T> dispatch(target: T?, block: (T) -> Any?) {
        if (target == null) return
        mainHandler.post { block(target) }
    }
}
