package com.dordavel.channel.plugin.android.activity.chat

import com.dordavel.channel.plugin.android.global.Api
import com.dordavel.channel.plugin.android.global.RxBus
import com.dordavel.channel.plugin.android.model.rest.Message
import io.channel.plugin.android.feature.chat.binder.ChatTitleBinder
import io.channel.plugin.android.base.presenter.BasePresenter
import java.util.UUID

/**
 * A chat's conversation: loads its messages, sends the user's, takes new ones from the socket,
 * and marks the chat read while it is open.
 */
internal class ChatPresenter(
    private val view: ChatActivity,
    private val chatId: String,
) : BasePresenter() {
    private val messages = linkedMapOf<String, Message>()

    fun init() {
        // The header: who answers the chat and the operation time
        Api.getUserChat(chatId)
            .call { repo ->
                repo.userChat?.let { userChat ->
                    ChatTitleBinder(userChat) { profiles, name, _, time -> view.setTitle(profiles, name, time) }.bind(this)
                }
            }
            .bind(this)
        Api.getMessages(chatId)
            .call { repo ->
                repo.messages.orEmpty().forEach { messages[it.id] = it }
                showMessages()
                read()
            }
            .bind(this)
        RxBus.bind({ event ->
            if (event is Message && event.chatId == chatId) {
                messages[event.id] = event
                showMessages()
                read()
            }
        }, this)
    }

    fun sendMessage(text: String) {
        Api.sendMessage(chatId, UUID.randomUUID().toString(), text)
            .call { repo ->
                repo.message?.let { messages[it.id] = it }
                showMessages()
            }
            .bind(this)
    }

    private fun read() {
        Api.read2(chatId).call().bind(this)
    }

    private fun showMessages() {
        view.showMessages(messages.values.sortedBy { it.createdAt })
    }
}
