/*
 * Defers drawing the chat list. It holds every argument of ChatComposables.chatList and, when
 * invoked with a composer, calls chatList with them, passing changed through updateChangedFlags
 * with bit 0 set. The incoming flags are ignored, so no skip check happens here and any skipping
 * is left to chatList. The argument order must match chatList's parameters exactly, because
 * several slots share the same loose function types.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import runtime.ComposerHelpers.updateChangedFlags
import androidx.compose.ui.Modifier
import app.ui.ChatComposables
import com.rendania.rendania.model.Chat

class ChatScreenComposable : (Composer, Int) -> Unit {

    val modifier: Modifier
    val listState: LazyListState
    val chats: List<Chat>
    val onSelect: Function1<*, *>
    val headerSlot: Function1<*, *>
    val onAction: Function1<*, *>
    val onRefresh: () -> Unit
    val onOpen: Function1<*, *>
    val bodySlot: Function2<*, *, *>
    val onMore: Function1<*, *>
    /**
     * The flags word captured from the caller; invoke sets its lowest bit first, so 0x30 becomes
     * 0x31.
     */
    val changed: Int

    constructor(
        modifier: Modifier,
        listState: LazyListState,
        chats: List<Chat>,
        onSelect: Function1<*, *>,
        headerSlot: Function1<*, *>,
        onAction: Function1<*, *>,
        onRefresh: () -> Unit,
        onOpen: Function1<*, *>,
        bodySlot: Function2<*, *, *>,
        onMore: Function1<*, *>,
        changed: Int
    ) {
        this.modifier = modifier
        this.listState = listState
        this.chats = chats
        this.onSelect = onSelect
        this.headerSlot = headerSlot
        this.onAction = onAction
        this.onRefresh = onRefresh
        this.onOpen = onOpen
        this.bodySlot = bodySlot
        this.onMore = onMore
        this.changed = changed
    }

    override fun invoke(composer: Composer, flags: Int) {
        val changed = updateChangedFlags(changed or 1)
        ChatComposables.chatList(modifier, listState, chats, onSelect, headerSlot, onAction, onRefresh, onOpen, bodySlot, onMore, composer, changed)
    }
}
