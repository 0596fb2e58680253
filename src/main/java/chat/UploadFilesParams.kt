/*
 * Holds upload metadata and an untyped file list, which FileUploadFlow casts to List<File>.
 */
package chat

import com.rendania.rendania.model.UploadMetaData

data class UploadFilesParams(
    val uploadMetaData: UploadMetaData,
    val uploadFiles: List<*>
) {
    override fun toString(): String {
        return "UploadFileToSendbirdParams(uploadMetaData=$uploadMetaData, uploadFiles=$uploadFiles)"
    }

}
