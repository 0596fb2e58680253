package app.handler

import app.exception.ErrorDetail
import app.message.BaseMessage

/**
 * Told how a message collection's start went: first the page the local cache holds around the start
 * ([onCacheResult]), then the server's page that replaces it ([onApiResult]), or the error.
 */
interface MessageCollectionInitHandler {
    fun onCacheResult(messages: List<BaseMessage>?, e: ErrorDetail?)

    fun onApiResult(messages: List<BaseMessage>?, e: ErrorDetail?)
}
