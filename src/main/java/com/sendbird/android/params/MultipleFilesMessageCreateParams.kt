package com.sendbird.android.params

import com.sendbird.android.message.UploadableFileInfo

/** A message of several files, each a URL or a local file to upload first. */
class MultipleFilesMessageCreateParams(val uploadableFileInfoList: List<UploadableFileInfo>) : BaseMessageCreateParams() {
    var pollId: Long? = null
}
