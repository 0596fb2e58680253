package app.handler

import app.exception.ErrorDetail
import app.message.FileMessage2
import app.message.MultipleFilesMessage
import app.message.UserMessage

/** Told the result of sending a file message: the sent message, or the error. */
fun interface MessageCallback {
    fun onResult(fileMessage: FileMessage2?, e: ErrorDetail?)
}
