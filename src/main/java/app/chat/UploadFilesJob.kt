/*
 * Uploads the chosen contract files to the open group channel. Metadata is built from the decoded
 * user id and the channel's name and url, empty or missing files are dropped, and the upload flow
 * is collected with a TaskCollector.
 */
package app.chat

import app.chat.ui.TaskCollector
import chat.UploadFilesParams
import com.rendania.rendania.db.RendaNiaDBAPIHelper
import com.rendania.rendania.model.ContractFile
import com.rendania.rendania.model.UploadMetaData
import com.rendania.rendania.ui.chat.ChatViewModel
import io.channel.com.bumptech.glide.ValueDecoder
import java.io.File

suspend fun ChatViewModel.uploadContractFiles(selectedFiles: List<ContractFile>) {
    // With no open connection, nothing is uploaded.
    connection?.let { groupChannel ->
        var sendbirdUserId = ""
        // If reading or decoding the id throws, the exception is swallowed and the metadata gets
        // the initial value.
        try {
            sendbirdUserId = ValueDecoder.decode(RendaNiaDBAPIHelper.get("sendbird_id", ""))
        } catch (e: Exception) {
        }
        val uploadMetaData =
            UploadMetaData(
                sendbirdUserId,
                groupChannel.name,
                groupChannel.url,
            )

        // Filter out files with a length of 0, then return the file
        val filesToSend =
            selectedFiles
                .filter { file ->
                    // If file is null, the length is 0, so it is filtered out by `> 0`.
                    (file.file?.length() ?: 0L) > 0
                }.map { file ->
                    file.file ?: File("")
                }

        // collect suspends the caller until the upload flow completes.
        sendbirdClient.asFlow(
            value =
                UploadFilesParams(
                    uploadMetaData = uploadMetaData,
                    uploadFiles = filesToSend,
                ),
        ).collect(
            TaskCollector(3, this, groupChannel),
        )
    }
}
