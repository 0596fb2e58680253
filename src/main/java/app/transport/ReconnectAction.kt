/*
 * Runs after the old connection has logged out. It releases that connection, has the client build
 * one for the new user, installs it as the client's connection, and connects it, passing the
 * result to callback.
 */
package app.transport

import app.tasks.ClientContext

class ReconnectAction(
    val connection: ClientContext,
    val client: ChatClient,
    val newUserId: String,
    val accessToken: String?,
    val domain: String?,
    val requestId: String,
    val callback: (Any?, Any?) -> Unit,
) : () -> Unit {

    override fun invoke() {
        connection.release()

        val ws = client.createConnection(
            newUserId,
            accessToken,
            domain
        )

        client.connection = ws

        ws.connect(requestId) { user, e -> callback(user, e) }
    }
}
