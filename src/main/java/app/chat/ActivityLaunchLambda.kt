/*
 * Turns one callback argument into a launch through the shared ExportStore, or into a message,
 * with kind choosing among four branches. Kind 0 takes a channel URL and opens ChatActivity. Kinds
 * 1, 2 and any other value take a permission result. On true they launch a camera file URI,
 * AlbumActivity or a wildcard type string. On false they show a permission-denied message. The
 * argument is cast without a check, so a wrong type throws ClassCastException.
 */
package app.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import androidx.core.content.FileProvider
import com.rendania.rendania.ui.album.AlbumActivity
import com.rendania.rendania.ui.chat.ChatActivity
import com.rendania.rendania.utils.FileExportHelper
import app.dispatch.PreferenceUtils
import app.export.ExportStore
import java.io.File
import kotlin.jvm.internal.Lambda

class ActivityLaunchLambda(
    @JvmField val launcher: ExportStore,
    @JvmField val context: Context,
    @JvmField val kind: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val channelUrl = p1 as String
                val intent = Intent(this.context, ChatActivity::class.java)
                val bundle = Bundle()
                // The URL travels under the "channel_url" extra key, so whatever reads this Intent
                // must use the same key.
                bundle.putString("channel_url", channelUrl)
                intent.putExtras(bundle)
                launcher.launch(intent)
                return Unit
            }
            1 -> {
                val granted = p1 as Boolean
                val context = this.context
                if (granted) {
                    val dir = File("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)}/Camera/")
                    if (!dir.exists()) {
                        // mkdir creates only the Camera directory itself, not any missing parent
                        // directories.
                        dir.mkdir()
                    }
                    // The name is a 15-character stamp in yyyyMMdd_HHmmss form plus ".jpg", so two
                    // launches within the same second get the same name.
                    val fileName = FileExportHelper.formatTimestamp(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + ".jpg"
                    // getUriForFile throws IllegalArgumentException if the file lies outside the
                    // paths set up for this authority; no file is written at this point.
                    val uri: Uri = FileProvider.getUriForFile(context, "com.rendania.rendania.fileprovider", File(dir, fileName))
                    launcher.launch(uri)
                } else {
                    PreferenceUtils.showMessage(context, "카메라 권한을 얻지 못했습니다.")
                }
                return Unit
            }
            2 -> {
                val granted = p1 as Boolean
                val context = this.context
                if (granted) {
                    val intent = Intent(context, AlbumActivity::class.java)
                    launcher.launch(intent)
                } else {
                    PreferenceUtils.showMessage(context, "저장공간 권한을 얻지 못했습니다.")
                }
                return Unit
            }
            else -> {
                if (p1 as Boolean) {
                    // The wildcard MIME type lets the launch accept any file type.
                    launcher.launch("*/*")
                } else {
                    PreferenceUtils.showMessage(this.context, "저장공간 권한을 얻지 못했습니다.")
                }
                return Unit
            }
        }
    }
}
