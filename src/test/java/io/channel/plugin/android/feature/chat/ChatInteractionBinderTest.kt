package io.channel.plugin.android.feature.chat

import com.dordavel.channel.plugin.android.model.rest.I18n
import com.dordavel.channel.plugin.android.model.rest.UserChat
import io.channel.plugin.android.feature.chat.binder.ChatInteractionBinder
import io.channel.plugin.android.feature.chat.view.footer.ChatInteractionView.State
import io.channel.plugin.android.model.api.ChannelOperation
import io.channel.plugin.android.model.api.FooterCategory
import io.channel.plugin.android.model.api.FooterCategory.FooterButtonType
import io.channel.plugin.android.model.api.FooterCategory.FooterCategoryType
import io.channel.plugin.android.model.api.UserChatState
import io.channel.plugin.android.store.ChannelOperationStore
import io.channel.plugin.android.store.FooterCategoryStore
import io.channel.plugin.android.store.WorkflowEntryStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The footer's rules: the chat's own category, its state, the close-block time and whether its operation takes chats. */
@RunWith(RobolectricTestRunner::class)
class ChatInteractionBinderTest {
    private fun category(type: FooterCategoryType, text: String, button: FooterButtonType? = null) =
        FooterCategory(type, button, I18n().apply { put("en", text) })

    private fun operation(accepting: Boolean, blockAfterClosed: String?) = ChannelOperation(
        "op1", "1", true, "Asia/Seoul", null, false, inOperation = accepting, awayOption = "disabled",
        blockReplyingAfterClosed = blockAfterClosed != null, blockReplyingAfterClosedTime = blockAfterClosed,
    )

    private fun state(chat: UserChat, operation: ChannelOperation?, now: Long): State {
        ChannelOperationStore.get().channelOperations.set(listOfNotNull(operation))
        return ChatInteractionBinder(chat) {}.getState(now)
    }

    @Test
    fun footerFollowsTheChatAndItsOperation() {
        WorkflowEntryStore.get().workflowEntry.set(null)
        FooterCategoryStore.get().footerCategoryMap.set(mapOf(
            "inputWithTypeMessage" to category(FooterCategoryType.Input, "input"),
            "blockedClosedChatWithNewChatButton" to category(FooterCategoryType.Blocked, "closed", FooterButtonType.NewChat),
            "blockedClosedChatWithoutButton" to category(FooterCategoryType.Blocked, "closed"),
            "blockedWithChatUnavailableMessage" to category(FooterCategoryType.Blocked, "unavailable"),
            "quiet" to category(FooterCategoryType.Hidden, "quiet"),
        ))
        val closed = UserChat("chat1", UserChatState.Closed, closedAt = 1_000, footerCategory = "determinedByFront")

        // Replies to a closed chat are blocked once the time (10 s) has passed, with a new chat button
        assertEquals(State.Input("input"), state(closed, operation(true, "10"), 11_000))
        assertEquals(State.Blocked("closed", State.Blocked.ButtonType.NewChat), state(closed, operation(true, "10"), 11_001))
        // A channel that takes no chats, with one operation and no workflow, offers no button
        assertEquals(State.Blocked("closed", null), state(closed, operation(false, "0"), 0))
        assertEquals(State.Blocked("unavailable", null), state(closed.copy(state = UserChatState.Initial), operation(false, null), 0))
        // The chat's own category wins; a category that isn't there, or no operation, leaves the retry
        assertEquals(State.Hidden, state(closed.copy(footerCategory = "quiet"), operation(true, null), 0))
        assertEquals(State.Default, state(closed.copy(footerCategory = "gone"), operation(true, null), 0))
        assertEquals(State.Default, state(closed, null, 0))
    }
}
