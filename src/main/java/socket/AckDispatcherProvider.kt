/*
 * Type 0 yields a fresh AckDispatcher on each call; any other type yields the app info's dedup
 * interval, or null without app info.
 */
package socket

class AckDispatcherProvider(val delegate: SocketMessageHandler, val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (type) {
            0 -> {
                AckDispatcher(delegate.context)
            }
            else -> {
                delegate.context.appInfo?.apiDedupInterval
            }
        }
    }
}
