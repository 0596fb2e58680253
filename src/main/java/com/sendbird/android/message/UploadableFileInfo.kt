package com.sendbird.android.message

import app.units.Outcome
import com.sendbird.android.internal.message.UploadableFileUrlInfo

/**
 * One file of a file message: its URL (MessageResponse) or the local file to upload (TimestampKey);
 * [uploadableFileUrlInfo] is set once the file is on the server.
 */
class UploadableFileInfo(val fileUrlOrFile: Outcome) {
    var uploadableFileUrlInfo: UploadableFileUrlInfo? = null
    var fileName: String? = null
    var fileType: String? = null
    var thumbnailSizes: List<ThumbnailSize>? = null
}
