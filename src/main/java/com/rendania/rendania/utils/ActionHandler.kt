package com.rendania.rendania.utils

import app.exception.ErrorDetail
import app.log.Logger2
import app.handler.CompletionHandler

/** What the screen asked the chat server to do, named in the log when it fails. */
enum class ActionType { MARK_AS_READ }

/** The end of a request the screen does not wait for: a failure is only logged. */
class ActionHandler(val type: ActionType) : CompletionHandler {
    override fun onResult(e: ErrorDetail?) {
        if (e != null) Logger2.warn("$type failed: ${e.message}")
    }
}
