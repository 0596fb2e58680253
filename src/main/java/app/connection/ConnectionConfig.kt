package app.connection

/** The credentials a connection logs in with: the user's access token and the chat domain. */
data class ConnectionConfig(val accessToken: String?, val domain: String)
