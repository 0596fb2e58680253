package app.chat

import android.content.Context
import app.export.ExportStore
import com.rendania.rendania.utils.FileExportHelper

/**
 * 导出执行体 —— kind 1~3 逐一由 [ExportLaunchLambda] 的 launch 分派。
 */
suspend fun exportModeOneCoroutine(context: Context, store: ExportStore) {
    // The 1 given to ActivityLaunchLambda has to match exportKind1.
    FileExportHelper.exportKind1(
        context, ActivityLaunchLambda(store, context, 1)
    )
}
