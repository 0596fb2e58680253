package com.sendbird.android.params

/** A file message scheduled to be sent later. */
class ScheduledFileMessageCreateParams(var fileUrl: String? = null) : ScheduledBaseMessageCreateParams() {
    var fileName: String? = null
    var mimeType: String? = null
    var fileSize: Int? = null
}
