/*
 * A no-argument callback that launches one export coroutine in scope each time it runs, and
 * returns without waiting for it.
 */
package app.chat

import android.content.Context
import app.export.ExportStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

/** 按 branch 分派的 Lambda：每种导出类型（kind 1~3）一个。 */
class ExportLaunchLambda(
    val scope: CoroutineScope,
    val context: Context,
    val store: ExportStore,
    val branch: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // 0 picks mode one, 1 picks mode two, and any other value, negatives included, picks mode
        // three.
        when (branch) {
            0 -> scope.launch { exportModeOneCoroutine(context, store) }
            1 -> scope.launch { exportModeTwoCoroutine(context, store) }
            else -> scope.launch { exportModeThreeCoroutine(context, store) }
        }
    }
}
