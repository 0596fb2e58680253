/*
 * Relays each result and error to the wrapped callback by passing that callback and a call on it
 * to Dispatcher.dispatch.
 */
package app.sync2

import app.handler.MessageCallback
import app.exception.ErrorDetail
import dispatch.Dispatcher
import app.message.FileMessage2
import com.rendania.rendania.utils.ChannelReceiptCallback

class ForwardingListener(
    original: ChannelReceiptCallback
) : MessageCallback {
    val original: MessageCallback = original

    override fun onResult(message: FileMessage2?, error: ErrorDetail?) {
        Dispatcher.dispatch(original) { it.onResult(message, error) }
    }
}
