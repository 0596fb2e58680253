package chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.rendania.rendania.model.Content
import com.rendania.rendania.model.ContractFile
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The chat's attachment helpers; only the members that the album's selection, the file pickers and the
 * conversation's attachment menu call are here.
 */
object ChatComposables {

    /**
     * A new empty JPEG file in the given folder, for a picked image's resized copy; null when the
     * folder or the file can't be made.
     */
    @JvmStatic
    fun createImageFile(dirPath: String): File? =
        try {
            val dir = File(dirPath)
            dir.mkdirs()
            val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA).format(Date())
            File.createTempFile("resize_${stamp}_", ".jpg", dir)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    /** The most that one message's attachments may weigh together, as the server allows (10 MB). */
    const val TOTAL_SIZE_LIMIT = 10L * 1024 * 1024

    /** A picked file as an attachment of the given type ("00" image, "01" file), sent as it is. */
    @JvmStatic
    fun createContent(file: File, type: String): Content = Content(type = type, path = file.path, resizePath = file.path)

    /** The attachment as the file a message sends: its resized copy when there is one. */
    @JvmStatic
    fun toContractFile(content: Content): ContractFile {
        val file = File(content.resizePath.ifEmpty { content.path })
        return ContractFile(fileName = File(content.path).name, fileType = content.type, downloadUrl = "",
            thumbnailUrl = "", file = file)
    }

    /** Whether the files together weigh more than the server takes. */
    @JvmStatic
    fun exceedsTotalSizeLimit(files: List<ContractFile>): Boolean = files.sumOf { it.file?.length() ?: 0L } > TOTAL_SIZE_LIMIT

    /**
     * The conversation's attachment menu in place of the keyboard (height in dp, the keyboard's last
     * height; none yet wraps the buttons): camera, album and file, as ExportLaunchLambda's branches 0 to 2.
     */
    @Composable
    fun AttachmentMenu(height: Float, onCamera: () -> Unit, onAlbum: () -> Unit, onFile: () -> Unit) {
        val modifier = if (height > 0f) Modifier.fillMaxWidth().height(Dp(height)) else Modifier.fillMaxWidth()
        Row(modifier, horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onCamera) { Text("\uce74\uba54\ub77c") }
            TextButton(onClick = onAlbum) { Text("\uc568\ubc94") }
            TextButton(onClick = onFile) { Text("\ud30c\uc77c") }
        }
    }
}
