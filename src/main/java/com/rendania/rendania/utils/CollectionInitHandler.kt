package com.rendania.rendania.utils

import app.exception.ErrorDetail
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
) {
    fun onCacheResult(messages: List<BaseMessage>?, e: ErrorDetail?) {
        cacheHandler(e)
    }

    fun onApiResult(messages: List<BaseMessage>?, e: ErrorDetail?) {
        if (e != null) errorHandler(e) else successHandler(messages)
    }
}
