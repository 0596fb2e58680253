/*
 * Uploads the files with their metadata through the chat repository and emits the returned uploads
 * as a success, or a fixed failure message on a bad response, or the caught exception.
 */
package chat

import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import repository.ChatRepository

suspend fun FlowCollector<Result<Any?>>.FileUploadFlow(
    source: ChatFlowFactory,
    params: UploadFilesParams
) {
    try {
        val repository = source.dependency as ChatRepository
        @Suppress("UNCHECKED_CAST")
        val response = repository.upload(params.uploadMetaData, params.uploadFiles as List<File>)
        if (response.isSuccessful && response.body() != null) {
            val uploads = response.body()!!.uploads
            // A null uploads field becomes an empty list, so the success value is never null.
            val successUploads = uploads ?: emptyList()
            emit(Result.success(successUploads))
        } else {
            emit(Result.failure(Throwable("File upload failed.")))
        }
    } catch (e: Exception) {
        emit(Result.failure(e))
    }
}
