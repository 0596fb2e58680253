package chat.init

import sdk.auth.NetworkReceiver

/** The device's network as the chat layer last saw it at a reconnect. */
class MonitorState(monitor: NetworkReceiver) {
    var connected: Boolean? = monitor.isConnected
        private set

    fun update(monitor: NetworkReceiver) {
        connected = monitor.isConnected
    }
}
