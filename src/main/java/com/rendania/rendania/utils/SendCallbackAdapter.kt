package com.rendania.rendania.utils

import errors.ErrorDetail
import handlers.UserMessageCallback
import messages.UserMessage

class SendCallbackAdapter(
    private val onError: (ErrorDetail) -> Unit,
    private val onSuccess: (UserMessage) -> Unit,
): UserMessageCallback {
    /**
     * An error takes precedence; without one, a null userMessage makes !! throw.
     */
    override fun onResult(userMessage: UserMessage?, errorDetail: ErrorDetail?) {
        if (errorDetail != null) onError(errorDetail)
        else onSuccess(userMessage!!)
    }
}
