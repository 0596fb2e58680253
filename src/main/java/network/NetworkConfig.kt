package network

/** The chat SDK's network settings an app may give at init: the REST and websocket timeouts, in seconds. */
class NetworkConfig(
    val apiTimeoutSeconds: Int = 10,
    val webSocketTimeoutSeconds: Int = 10,
)
