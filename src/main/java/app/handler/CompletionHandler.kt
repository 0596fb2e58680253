package app.handler

import app.exception.ErrorDetail
import app.message.FileMessage2
import app.message.MultipleFilesMessage
import app.message.UserMessage

/** Told that an operation finished: null on success, else the error. */
fun interface CompletionHandler {
    fun onResult(e: ErrorDetail?)
}
