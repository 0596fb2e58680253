/*
 * Routes a file-message result to one of two lambdas: an error goes to onError, otherwise the
 * message, asserted non-null, goes to onSuccess.
 */
package com.rendania.rendania.utils

import app.exception.ErrorDetail
import app.handler.MessageCallback
import app.message.FileMessage2

class ChannelReceiptCallback (
    private val onError: (ErrorDetail) -> Unit,
    private val onSuccess: (FileMessage2) -> Unit,
) : MessageCallback {
    override fun onResult(message: FileMessage2?, e: ErrorDetail?) {
        if(e != null) onError(e)
        else onSuccess(message!!)
    }
}
