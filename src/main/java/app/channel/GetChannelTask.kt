package app.channel

import app.channel3.ChannelManager
import app.exception.ErrorDetail
import com.rendania.rendania.utils.CallbackPair
import dispatch.Dispatcher
import result.CallResult

/**
 * Gets a channel on the channel manager's worker (from the cache when it is clean, else from the
 * server) and hands it, or the error, to the app's callbacks on the main thread. kind 2: a lookup
 * the app asked for (not an internal one).
 */
class GetChannelTask(
    val channelManager: ChannelManager,
    val channelType: ChannelType,
    val channelUrl: String,
    val handler: CallbackPair,
    val kind: Int,
) : Runnable {
    override fun run() {
        val result = try {
            CallResult(24, channelManager.getChannel(channelType, false, channelUrl, true), null)
        } catch (e: ErrorDetail) {
            CallResult(24, null, e)
        }
        Dispatcher.dispatch(handler, result)
    }
}
