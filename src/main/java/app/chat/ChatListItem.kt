/*
 * Renders one lazy list row. It looks up chats[index] and draws it with ChatComposables.chatRow,
 * using a remembered ChatMessageContent as the body. It then adds a date header below when the
 * chat asks for one. The row is skipped as a whole when neither the item scope nor the index
 * changed and the composer is skipping.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.compose.ComposableLambdas
import app.ui.ChatComposables
import com.rendania.rendania.model.Chat
import com.rendania.rendania.utils.FileExportHelper

class ChatListItem : (LazyItemScope, Int, Composer, Int) -> Unit {

    val chats: List<Chat>
    val onSelect: () -> Unit
    val changed: Int
    val headerSlot: Function1<*, *>
    val bodySlot: Function2<*, *, *>
    val onAction: Function1<*, *>
    val onRetry: Function1<*, *>
    val onOpen: Function1<*, *>
    val onDelete: Function1<*, *>

    constructor(
        chats: List<Chat>,
        onSelect: () -> Unit,
        changed: Int,
        headerSlot: Function1<*, *>,
        bodySlot: Function2<*, *, *>,
        onAction: Function1<*, *>,
        onRetry: Function1<*, *>,
        onOpen: Function1<*, *>,
        onDelete: Function1<*, *>
    ) {
        this.chats = chats
        this.onSelect = onSelect
        this.changed = changed
        this.headerSlot = headerSlot
        this.bodySlot = bodySlot
        this.onAction = onAction
        this.onRetry = onRetry
        this.onOpen = onOpen
        this.onDelete = onDelete
    }

    override fun invoke(items: LazyItemScope, index: Int, composer: Composer, flags: Int) {
        var flags = flags
        // When the caller left the scope bits unset, they are filled from composer.changed(items):
        // 4 when the scope changed, 2 when it did not.
        if ((flags and 0xE) == 0) {
            flags = flags or if (composer.changed(items)) 4 else 2
        }
        // The index bits are filled the same way: 0x20 when changed, 0x10 when unchanged.
        if ((flags and 0x70) == 0) {
            flags = flags or if (composer.changed(index)) 0x20 else 0x10
        }
        // 0x2DB masks the scope and index bits plus higher bits. The result equals 0x92 (0x80 |
        // 0x10 | 0x2) only when both report unchanged and bit 0x80 is set.
        if ((flags and 0x2DB) == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // get throws IndexOutOfBoundsException for an index outside chats; the count passed to
        // items keeps index inside the list.
        val chat = chats.get(index)
        val isFirst = index == 0
        val content = ComposableLambdas.rememberLambda(
            composer,
            -272768561,
            ChatMessageContent(chat, headerSlot, changed, bodySlot, onAction, onRetry, onOpen, onDelete)
        )
        // Only bits 19 to 21 of changed pass through. For example, changed = 0x100000 gives
        // (0x100000 shr 12) and 0x380 = 0x100, so the result is 0xd00.
        val changedFlags = 0xc00 or ((changed shr 12) and 0x380)
        ChatComposables.chatRow(chat, isFirst, onSelect, content, composer, changedFlags)
        // The header is drawn after the row, only when isShowDate is true, and it formats
        // createdAt with the given pattern.
        if (chat.isShowDate) {
            val text = FileExportHelper.formatDate(chat.createdAt, "yyyy\ub144 MM\uc6d4 dd\uc77c")
            ChatComposables.dateHeader(text, composer, 0)
        }
    }
}
