/*
 * Describes the lounge's loading state as Loading, Idle holding merged data, or Error holding the
 * failure. Idle.newInstance builds its lists by combining the user-chats list response with an
 * optional single user-chat response, deduplicating each list by id. Media types and widget
 * installations are copied straight from the lounge response.
 */
package com.dordavel.channel.plugin.android.model.bundle

import com.dordavel.channel.plugin.android.model.repo.LoungeRepo
import com.dordavel.channel.plugin.android.model.repo.UserChatRepo
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo
import com.dordavel.channel.plugin.android.model.rest.AppWidgetInstallation
import com.dordavel.channel.plugin.android.model.rest.Message
import com.dordavel.channel.plugin.android.model.rest.Session
import com.dordavel.channel.plugin.android.model.rest.UserChat
import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.model.api.Manager

// Appends the item and keeps only the first element for each key.
private inline fun <T, K> Collection<T>?.combineResponse(
    item: T?, selector: (T) -> K
): List<T> {
    // The existing list comes first, so a duplicate item loses. For example, listed ids [1, 2]
    // plus an item with id 2 yield [1, 2], keeping the listed element. A null receiver with a null
    // item gives an empty list.
    return (this.orEmpty() + listOfNotNull(item)).distinctBy { selector(it) }
}

// Joins both collections and keeps only the first element for each key.
private inline fun <T, K> Collection<T>?.combineResponse2(
    other: Collection<T>?, selector: (T) -> K
): List<T> {
    // Elements of the receiver win over elements of other that share a key, and duplicates within
    // either collection are dropped as well.
    return (this.orEmpty() + other.orEmpty()).distinctBy { selector(it) }
}

sealed interface LoungeBundleState {
    object Loading: LoungeBundleState
    data class Idle(
        val userChats: List<UserChat>,
        val sessions: List<Session>,
        val messages: List<Message>,
        val managers: List<Manager>,
        val bots: List<Bot>,
        val loungeMediaTypes: List<String>,
        val appWidgetInstallations: List<AppWidgetInstallation>
    ) : LoungeBundleState {
        companion object {
            /**
             * Managers are merged from a whole list, while every other merged field adds at most
             * one element. When userChatResponse is null, each list is just the deduplicated
             * user-chats data.
             */
            @JvmStatic
            fun newInstance(
                loungeResponse: LoungeRepo,
                userChatsResponse: UserChatsRepo,
                userChatResponse: UserChatRepo?
            ) = Idle(
                userChats = userChatsResponse.userChats.combineResponse(
                    item = userChatResponse?.userChat
                ) { it.id },
                sessions = userChatsResponse.sessions.combineResponse(
                    item = userChatResponse?.session
                ) { it.id },
                messages = userChatsResponse.messages.combineResponse(
                    item = userChatResponse?.message
                ) { it.id },
                managers = userChatsResponse.managers.combineResponse2(
                    other = userChatResponse?.managers
                ) { it.id },
                bots = userChatsResponse.bots.combineResponse(
                    item = userChatResponse?.bot
                ) { it.id },
                loungeMediaTypes = loungeResponse.loungeMediaTypes,
                appWidgetInstallations = loungeResponse.appWidgetInstallations
            )
        }
    }
    data class Error(val error: Throwable) : LoungeBundleState
}
