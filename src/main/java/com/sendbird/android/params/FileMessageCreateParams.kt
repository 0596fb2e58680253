package com.sendbird.android.params

import app.exception.ErrorDetail
import app.units.MessageResponse
import app.units.Outcome
import app.units.TimestampKey
import com.sendbird.android.message.ThumbnailSize
import com.sendbird.android.message.UploadableFileInfo
import java.io.File

/** A file message to send: a file already on the web ([fileUrl]) or a local [file] to upload first. */
open class FileMessageCreateParams() : BaseMessageCreateParams() {
    var message: String? = null
    var fileUrl: String? = null
    var file: File? = null
    var fileName: String? = null
    var mimeType: String? = null
    var fileSize: Int? = null
    var thumbnailSizes: List<ThumbnailSize>? = null
    private var uploadableFileInfo: UploadableFileInfo? = null

    constructor(fileUrl: String) : this() {
        this.fileUrl = fileUrl
    }

    constructor(file: File) : this() {
        this.file = file
    }

    /** The URL (MessageResponse) or the file (TimestampKey); one of the two must be set. */
    val fileUrlOrFile: Outcome
        @Throws(ErrorDetail::class)
        get() = fileUrl?.let { MessageResponse(it) }
            ?: file?.let { TimestampKey(it) }
            ?: throw ErrorDetail("At least one of file or fileUrl in FileMessageCreateParams should be set.", 800110)

    @Throws(ErrorDetail::class)
    fun getOrCreateUploadableFileInfo(): UploadableFileInfo =
        uploadableFileInfo ?: UploadableFileInfo(fileUrlOrFile).also { uploadableFileInfo = it }

    open fun copy(): FileMessageCreateParams = FileMessageCreateParams().also {
        copyBaseTo(it)
        it.message = message
        it.fileUrl = fileUrl
        it.file = file
        it.fileName = fileName
        it.mimeType = mimeType
        it.fileSize = fileSize
        it.thumbnailSizes = thumbnailSizes?.toList()
    }
}
