/*
 * Adds text-message fields to the shared params. copy builds a new instance from message, the base
 * fields via copyBaseTo, and these fields, with its own list of translation languages.
 */
package com.sendbird.android.params

/** A text message to send. */
open class UserMessageCreateParams(var message: String = "") : BaseMessageCreateParams() {
    var mentionedMessageTemplate: String? = null
    var translationTargetLanguages: List<String>? = null
    var pollId: Long? = null

    open fun copy(): UserMessageCreateParams = UserMessageCreateParams(message).also {
        copyBaseTo(it)
        it.mentionedMessageTemplate = mentionedMessageTemplate
        it.translationTargetLanguages = translationTargetLanguages?.toList()
        it.pollId = pollId
    }
}
