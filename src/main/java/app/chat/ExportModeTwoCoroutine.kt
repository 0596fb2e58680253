/*
 * Runs export kind 2 with context, giving it an ActivityLaunchLambda made from store, context and
 * 2.
 */
package app.chat

import android.content.Context
import app.export.ExportStore
import com.rendania.rendania.utils.FileExportHelper

suspend fun exportModeTwoCoroutine(context: Context, store: ExportStore) {
    FileExportHelper.exportKind2(
        context, ActivityLaunchLambda(store, context, 2)
    )
}
