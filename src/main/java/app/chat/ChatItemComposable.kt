/*
 * Puts three chat composables behind one (Composer, Int) call. Kind 0 draws a chat row for a Chat,
 * kind 1 a file message, and any other kind a text message. value, label and onAction are stored
 * as loose types and cast back in invoke to whatever the chosen branch needs. A kind that does not
 * match the constructed arguments therefore fails with ClassCastException.
 */
package app.chat

import androidx.compose.runtime.Composer
import runtime.ComposerHelpers.updateChangedFlags
import app.ui.ChatComposables
import com.rendania.rendania.model.Chat

class ChatItemComposable : (Composer, Int) -> Unit {

    /**
     * Set to 0 by the Chat constructor; the other constructor stores the caller's kind as given.
     */
    val kind: Int
    val isMe: Boolean
    val value: Any
    val label: Any
    val onAction: Function<*>
    val changed: Int

    constructor(value: Chat, isMe: Boolean, label: () -> Unit, onAction: Function3<*, *, *, *>, changed: Int) {
        this.kind = 0
        this.value = value
        this.isMe = isMe
        this.label = label
        this.onAction = onAction
        this.changed = changed
    }

    constructor(isMe: Boolean, value: String, label: Any, onAction: Function1<*, *>, changed: Int, kind: Int) {
        this.kind = kind
        this.isMe = isMe
        this.value = value
        this.label = label
        this.onAction = onAction
        this.changed = changed
    }

    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
                // changed or 1 sets the lowest bit before updateChangedFlags adjusts the word for
                // the callee, so 6 becomes 7. Every branch repeats the same step.
                val updatedFlags = updateChangedFlags(changed or 1)
                val onClick = label as () -> Unit
                val content = onAction as Function3<*, *, *, *>
                ChatComposables.chatRow(value as Chat, isMe, onClick, content, composer, updatedFlags)
            }
            1 -> {
                val updatedFlags = updateChangedFlags(changed or 1)
                // value goes where ChatMessageContent passes the file name, and label where it
                // passes fileUrl.
                val fileUrl = label as String
                val onFileClick = onAction as Function1<*, *>
                ChatComposables.fileMessage(isMe, value as String, fileUrl, onFileClick, composer, updatedFlags)
            }
            else -> {
                val updatedFlags = updateChangedFlags(changed or 1)
                val onLabel = label as Function1<*, *>
                val onTextAction = onAction as Function1<*, *>
                ChatComposables.textMessage(isMe, value as String, onLabel, onTextAction, composer, updatedFlags)
            }
        }
    }
}
