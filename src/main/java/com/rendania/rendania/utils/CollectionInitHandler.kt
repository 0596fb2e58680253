package com.rendania.rendania.utils

import app.exception.ErrorDetail
import app.handler.MessageCollectionInitHandler
import app.message.BaseMessage

/**
 * Told how a message collection's start went: first the cached messages ([onCacheResult], whose
 * error goes to [cacheHandler]), then the server's ([onApiResult]: the messages to [successHandler],
 * or the error to [errorHandler]).
 */
class CollectionInitHandler(
    val cacheHandler: (ErrorDetail?) -> Unit,
    val successHandler: (Any?) -> Unit,
    val errorHandler: (Any?) -> Unit
) : MessageCollectionInitHandler {
    override fun onCacheResult(messages: List<BaseMessage>?, e: ErrorDetail?) {
        cacheHandler(e)
    }

    override fun onApiResult(messages: List<BaseMessage>?, e: ErrorDetail?) {
        if (e != null) errorHandler(e) else successHandler(messages)
    }
}
