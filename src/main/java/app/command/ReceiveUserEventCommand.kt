/*
 * Receives a USEV payload that never comes from the fallback API and wraps its JSON as a
 * UserEvent.
 */
package app.command

import app.protocol.CommandType
import sdk.auth.SdkContext

class ReceiveUserEventCommand(context: SdkContext, payload: String) :
    ReceiveSBCommand(CommandType.USEV, payload, fromFallbackApi = false) {
    val userEvent = UserEvent(context, json)
}
