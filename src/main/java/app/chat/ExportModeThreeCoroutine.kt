/*
 * Runs export kind 3 with context, giving it an ActivityLaunchLambda made from store, context and
 * 3.
 */
package app.chat

import android.content.Context
import app.export.ExportStore
import com.rendania.rendania.utils.FileExportHelper

suspend fun exportModeThreeCoroutine(context: Context, store: ExportStore) {
    FileExportHelper.exportKind3(
        context, ActivityLaunchLambda(store, context, 3)
    )
}
