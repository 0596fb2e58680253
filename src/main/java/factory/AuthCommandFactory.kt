package factory

import app.command.ErrorCommand
import app.command.ExpirationCommand
import app.command.LoginFailureCommand
import app.command.ReceiveContextCommand
import app.command.ReceiveSBCommand
import app.exception.ErrorDetail
import app.protocol.CommandType
import parser.CommandParser
import sdk.auth.SdkContext
import util.JsonUtils

/**
 * Reads the connection layer's frames: LOGI (a login, or its failure when the body has "error"), EXPR (the
 * session expires) and EROR (a request failed). Other frames are not its kind.
 */
class AuthCommandFactory(val context: SdkContext) : CommandParser {
    override fun parse(payload: String): ReceiveSBCommand? {
        val type = CommandType.from(payload) ?: return null
        val body = payload.substring(4)
        return when (type) {
            CommandType.LOGI -> {
                val json = JsonUtils.asJsonObjectOrNull(body) ?: return null
                if (JsonUtils.getBoolean(json, "error", false)) {
                    val error = ErrorDetail(JsonUtils.getString(json, "message", ""), JsonUtils.getInt(json, "code", 0))
                    LoginFailureCommand(error, body)
                } else {
                    ReceiveContextCommand(context, body)
                }
            }
            CommandType.EXPR -> ExpirationCommand(body)
            CommandType.EROR -> ErrorCommand(body)
            else -> null
        }
    }
}
