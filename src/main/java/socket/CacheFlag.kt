package socket

import android.util.Log
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.IOException

// The branches of the merged runnable whose classes build; the whole class is in
// socket/pending/CacheFlag.kt until its other branches' classes build.
/**
 * Runnable that dispatches on taskId: each case casts target to the type that case expects, so a
 * CacheFlag built with a mismatched taskId and target fails with ClassCastException when run.
 */
class CacheFlag : Runnable {
    val taskId: Int
    val target: Any?

    constructor(taskId: Int, target: Any?) {
        this.taskId = taskId
        this.target = target
    }

    override fun run() {
        when (taskId) {
            1 -> {
                val ex = IOException("TIMEOUT")
                // trySetException returns false when the request was already completed, so the warning
                // is logged only when this timeout decided the outcome.
                if ((target as TaskCompletionSource<*>).trySetException(ex)) {
                    Log.w("Rpc", "No response")
                }
            }

            else -> throw UnsupportedOperationException("CacheFlag kind $taskId")
        }
    }
}
