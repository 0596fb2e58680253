package app.message.send

import app.command.SendSBCommand
import app.units.Outcome

/**
 * A file message in its channel's send queue: [command] (the FILE command) is set once its files are
 * on the server; [onSent] is told the answer (the sent message, or the error) and whether the REST
 * fallback sent it.
 */
class SendItem(
    val uploadItem: FileUploadItem?,
    val useFallbackApi: Boolean,
    @Volatile var command: SendSBCommand?,
    val onSent: (Outcome, Boolean) -> Unit,
)
