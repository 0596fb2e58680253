package com.sendbird.android.params

/** A text message scheduled to be sent later. */
class ScheduledUserMessageCreateParams(var message: String = "") : ScheduledBaseMessageCreateParams() {
    var translationTargetLanguages: List<String>? = null
}
