/*
 * Routes a sent user message's result to onError when an error is present, else passes the
 * message, asserted non-null, to onSuccess.
 */
package com.rendania.rendania.utils

import app.exception.ErrorDetail
import app.handler.UserMessageCallback
import app.message.UserMessage

class SendCallbackAdapter(
    private val onError: (ErrorDetail) -> Unit,
    private val onSuccess: (UserMessage) -> Unit,
): UserMessageCallback {
    override fun onResult(userMessage: UserMessage?, errorDetail: ErrorDetail?) {
        if (errorDetail != null) onError(errorDetail)
        else onSuccess(userMessage!!)
    }
}
