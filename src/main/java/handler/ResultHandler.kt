package handler

import app.exception.ErrorDetail

/** Told when a chat request (marking a channel read, ...) has finished: with its error, or null when it went through. */
fun interface ResultHandler {
    fun accept(t: ErrorDetail?)
}
