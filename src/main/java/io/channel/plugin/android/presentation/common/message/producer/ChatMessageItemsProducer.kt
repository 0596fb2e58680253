/*
 * Collects chats, sessions, last messages, managers and bots into maps keyed by id (sessions and
 * messages by chat id). It rebuilds the whole list after every handle call, so each call to
 * onItems gets a complete, freshly sorted list rather than a change. The maps are plain and
 * unsynchronized. reset clears the entity maps without producing and keeps the channel and default
 * bot id.
 */
package io.channel.plugin.android.presentation.common.message.producer

import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.Session
import com.dordavel.channel.plugin.android.model.rest.UserChat
import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.Manager
import io.channel.plugin.android.model.entity.ProfileEntity
import io.channel.plugin.android.presentation.common.message.model.ChatMessageContentItem
import io.channel.plugin.android.store.ChannelStore

/**
 * Keeps the user's chats with their last messages, sessions and writers, from pages and from the
 * socket, and hands the items, the latest activity first, to onItems after each change.
 */
internal class ChatMessageItemsProducer(private val onItems: (List<ChatMessageContentItem>) -> Unit) {
    /**
     * Linked, so chats keep their first-insert order; the sort in produce is stable, so this order
     * only settles ties between equal updatedAt values.
     */
    private val userChats = linkedMapOf<String, UserChat>()
    private val sessions = mutableMapOf<String, Session>()
    private val messages = mutableMapOf<String, Message>()
    private val managers = mutableMapOf<String, Manager>()
    private val bots = mutableMapOf<String, Bot>()
    private var channel: Channel? = null
    private var defaultBotId: String? = null

    fun reset() {
        userChats.clear()
        sessions.clear()
        messages.clear()
        managers.clear()
        bots.clear()
    }

    fun handleResponse(
        userChats: List<UserChat>,
        sessions: List<Session>,
        messages: List<Message>,
        managers: List<Manager>,
        bots: List<Bot>,
    ) {
        userChats.forEach { this.userChats[it.id] = it }
        sessions.forEach { this.sessions[it.chatId] = it }
        messages.forEach(::putMessage)
        managers.forEach { this.managers[it.id] = it }
        bots.forEach { this.bots[it.id] = it }
        produce()
    }

    fun handleDefaultBotId(defaultBotId: String?) {
        this.defaultBotId = defaultBotId
        produce()
    }

    fun handleUserChatSocketData(userChat: UserChat, message: Message?, manager: Manager?, bot: Bot?) {
        handleUserSocketData(userChat, null, message, manager, bot)
    }

    fun handleUserSocketData(userChat: UserChat, session: Session?, message: Message?, manager: Manager?, bot: Bot?) {
        userChats[userChat.id] = userChat
        // A socket update without a session keeps the stored read state; only handleSession with
        // null drops it.
        session?.let { sessions[userChat.id] = it }
        message?.let(::putMessage)
        manager?.let { managers[it.id] = it }
        bot?.let { bots[it.id] = it }
        produce()
    }

    /** A null session drops the chat's read state. */
    fun handleSession(chatId: String, session: Session?) {
        if (session == null) sessions.remove(chatId) else sessions[chatId] = session
        produce()
    }

    /** Only a newer message of a known chat replaces its last message. */
    fun handleMessage(message: Message) {
        // Messages for chats not loaded yet are dropped; only handleResponse or a socket update
        // can add a chat.
        if (message.chatId !in userChats) return
        putMessage(message)
        produce()
    }

    fun handleManager(manager: Manager) {
        managers[manager.id] = manager
        produce()
    }

    fun handleBot(bot: Bot) {
        bots[bot.id] = bot
        produce()
    }

    fun handleChannel(channel: Channel) {
        this.channel = channel
        produce()
    }

    /**
     * Managers and bots stay, as other chats can still refer to them.
     */
    fun handleUserChatDelete(chatId: String) {
        userChats.remove(chatId)
        sessions.remove(chatId)
        messages.remove(chatId)
        produce()
    }

    private fun putMessage(message: Message) {
        val chatId = message.chatId ?: return
        val last = messages[chatId]
        // On equal times the later arrival wins. An older message, e.g. createdAt 90 after one at
        // 100, is ignored, so out-of-order pages cannot roll back a chat's last message. A message
        // without a chat id was already dropped above.
        if (last == null || last.createdAt <= message.createdAt) messages[chatId] = message
    }

    /** The writer of the last message; else the chat's assignee, the default bot, the channel. */
    private fun profileOf(userChat: UserChat, message: Message?): ProfileEntity? {
        val writer = when (message?.personType) {
            "manager" -> managers[message.personId]
            "bot" -> bots[message.personId]
            else -> null
        }
        // The assignee fallback also applies when a user wrote the last message. A null
        // defaultBotId finds no bot. The channel falls back to the store's when handleChannel has
        // not run yet.
        return writer
            ?: managers[userChat.assigneeId]
            ?: bots[defaultBotId]
            ?: (channel ?: ChannelStore.get().channelState.get())?.let { ChannelProfile(it.name) }
    }

    private fun produce() {
        // Each item is rebuilt from the maps, so one manager or bot update refreshes every chat
        // that refers to it.
        val items = userChats.values.map { userChat ->
            val message = messages[userChat.id]
            ChatMessageContentItem(userChat, message, profileOf(userChat, message), sessions[userChat.id])
        }.sortedByDescending { it.updatedAt }
        onItems(items)
    }

    private class ChannelProfile(override val name: String) : ProfileEntity {
        override val avatarUrl: String? = null
        override val description: String? = null
    }
}
