package com.sendbird.android.params

import app.channel.GroupChannel
import com.rendania.rendania.utils.ActionCallbackPair

/**
 * What a message collection is made of: the [channel], the list params of its pages, the time it
 * starts at ([startTs]) and the handler its message events go to.
 */
class MessageCollectionCreateParams(
    val channel: GroupChannel,
    messageListParams: MessageListParams,
    val startTs: Long = Long.MAX_VALUE,
    val collectionHandler: ActionCallbackPair? = null,
) {
    /** A copy, so later changes to the caller's params leave the collection alone. */
    val messageParams: MessageListParams = messageListParams.clone()

    /** Pages come newest first when the list params say reverse. */
    val isReversed: Boolean get() = messageParams.reverse
}
