/*
 * Fills a lazy list with one item per entry of chats. items receives the count, a ChatListItemKeys
 * built on the same list, and a ChatListItem that holds every callback and the changed flags,
 * wrapped by ComposableLambdas.lambdaInstance. Each item looks up its chat by index. The count
 * given here and the list inside ChatListItem therefore come from the same chats field.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListScope
import app.compose.ComposableLambdas
import app.lazylist.ChatListItemKeys
import com.rendania.rendania.model.Chat

class ChatListContent : (LazyListScope) -> Unit {

    /**
     * ChatListItem indexes this list with the lazy item index, which runs from 0 to chats.size - 1
     * because of the count passed to items.
     */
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

    override fun invoke(lazyColumn: LazyListScope) {
        val chats = chats
        // One lazy item per chat, without keys.
        lazyColumn.items(
            chats.size,
            null,
            ChatListItemKeys(11, chats),
            ComposableLambdas.lambdaInstance(
                -1091073711,
                true,
                ChatListItem(chats, onSelect, changed, headerSlot, bodySlot, onAction, onRetry, onOpen, onDelete)
            )
        )
    }
}
