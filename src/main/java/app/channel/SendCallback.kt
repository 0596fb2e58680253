package app.channel

import app.exception.ErrorDetail
import app.handler.UserMessageCallback
import app.message.UserMessage
import dispatch.Dispatcher

/**
 * The app's handler of a user message send (kind 0), told the sent message or the error on the main
 * thread, where the app's callbacks run.
 */
class SendCallback(val handler: UserMessageCallback?, val kind: Int) : UserMessageCallback {
    override fun onResult(userMessage: UserMessage?, e: ErrorDetail?) {
        Dispatcher.dispatch(handler) { it.onResult(userMessage, e) }
    }
}
