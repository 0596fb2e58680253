package app.command

import app.protocol.CommandType
import com.google.gson.JsonObject

/** A LOGI sent over an open socket to get a new session key with the user's [token] (none: a guest). */
class LoginRequestCommand(val token: String?, val expiringSession: Boolean) : SendSBCommand(CommandType.LOGI) {
    override fun getBody(): JsonObject = JsonObject().apply {
        token?.let { addProperty("token", it) }
        addProperty("expiring_session", expiringSession)
    }
}
