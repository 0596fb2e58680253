/*
 * Builds a CommandProcessor from the SDK context and the json inherited through LoginCommand.
 */
package app.command

import sdk.auth.CommandProcessor
import sdk.auth.SdkContext

class ReceiveContextCommand(
    context: SdkContext,
    payload: String,
) : LoginCommand(payload) {
    val commandProcessor: CommandProcessor = CommandProcessor(context, json)
}
