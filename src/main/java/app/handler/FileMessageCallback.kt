package app.handler

import app.exception.ErrorDetail
import app.message.FileMessage2
import app.message.MultipleFilesMessage
import app.message.UserMessage

/** Told the result of sending a message with several files: the sent message, or the error. */
fun interface FileMessageCallback {
    fun onResult(multipleFilesMessage: MultipleFilesMessage?, e: ErrorDetail?)
}
