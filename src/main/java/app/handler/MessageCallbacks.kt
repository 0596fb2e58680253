package app.handler

import app.exception.ErrorDetail
import app.message.FileMessage2
import app.message.MultipleFilesMessage
import app.message.UserMessage

/** Told the result of sending a user message: the sent message, or the error. */
fun interface UserMessageCallback {
    fun onResult(userMessage: UserMessage?, e: ErrorDetail?)
}

/** Told the result of sending a file message: the sent message, or the error. */
fun interface MessageCallback {
    fun onResult(fileMessage: FileMessage2?, e: ErrorDetail?)
}

/** Told the result of sending a message with several files: the sent message, or the error. */
fun interface FileMessageCallback {
    fun onResult(multipleFilesMessage: MultipleFilesMessage?, e: ErrorDetail?)
}

/** Told that an operation finished: null on success, else the error. */
fun interface CompletionHandler {
    fun onResult(e: ErrorDetail?)
}
