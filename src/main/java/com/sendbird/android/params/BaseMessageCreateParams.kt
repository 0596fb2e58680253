/*
 * Holds the settings that every outgoing message's params share, with their defaults. Subclasses'
 * copy methods call copyBaseTo to carry these fields into a new instance.
 */
package com.sendbird.android.params

import app.message.CriticalAlertOptions
import app.message.MessageMetaArray
import app.message.MessageRange
import app.message.PushNotificationDeliveryOption

/** What every message that is sent carries besides its content (the fields of a MESG/FILE command). */
abstract class BaseMessageCreateParams {
    var data: String? = null
    var customType: String? = null
    var mentionType: MessageRange = MessageRange.USERS
    var mentionedUserIds: List<String>? = null
    var pushNotificationDeliveryOption: PushNotificationDeliveryOption = PushNotificationDeliveryOption.DEFAULT
    var metaArrays: List<MessageMetaArray>? = null
    var appleCriticalAlertOptions: CriticalAlertOptions? = null
    /**
     * A value of 0 means there is no parent message, and belongsTo treats any id of 0 or less as
     * not a reply.
     */
    var parentMessageId: Long = 0
    var replyToChannel: Boolean = false
    var isPinnedMessage: Boolean = false
    /** Send through the REST API instead of the websocket. */
    var useFallbackApi: Boolean = false

    protected fun copyBaseTo(target: BaseMessageCreateParams) {
        target.data = data
        target.customType = customType
        target.mentionType = mentionType
        // toList gives the target its own list, as it does for metaArrays, so later edits to
        // either list don't reach the other. Null stays null, while the list elements and the
        // other objects are shared.
        target.mentionedUserIds = mentionedUserIds?.toList()
        target.pushNotificationDeliveryOption = pushNotificationDeliveryOption
        target.metaArrays = metaArrays?.toList()
        target.appleCriticalAlertOptions = appleCriticalAlertOptions
        target.parentMessageId = parentMessageId
        target.replyToChannel = replyToChannel
        target.isPinnedMessage = isPinnedMessage
        target.useFallbackApi = useFallbackApi
    }
}
