/*
 * Turns the current channel, its operations, its app messengers and the language into the list of
 * entries to show, and hands that list to action. A Binder4 over four stores calls handleBinding
 * with their latest values. setHasMainChat stores a flag that handleBinding reads and then revokes
 * the combined binder. unbind releases it.
 */
package io.channel.plugin.android.feature.lounge.screens.home.binder

import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.model.PhoneContact
import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.bind.StoreBinder
import com.dordavel.channel.plugin.android.model.rest.AppMessenger
import com.dordavel.channel.plugin.android.open.option.Language
import com.dordavel.channel.plugin.android.store.binder.Binder4
import io.channel.plugin.android.extension.orElse
import io.channel.plugin.android.extension.plusIfNotNull
import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.model.api.ChannelOperation
import io.channel.plugin.android.store.AppMessengerStore
import io.channel.plugin.android.store.ChannelOperationStore
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.SettingsStore

class AppMessengerBinder(
    private val canCall: Boolean,
    private val action: (List<Any>) -> Unit
) : Binder() {
    private val binder: StoreBinder

    private var hasMainChat: Boolean = false

    init {
        this.binder = Binder4(
            ChannelStore.get().channelState,
            ChannelOperationStore.get().channelOperations,
            AppMessengerStore.get().appMessengers,
            SettingsStore.get().language
        ).bind { channel, channelOperations, appMessengers, language ->
            this.handleBinding(channel, channelOperations, appMessengers, language)
        }
    }

    fun setHasMainChat(hasMainChat: Boolean) {
        this.hasMainChat = hasMainChat
        this.binder.revoke()
    }

    private fun handleBinding(
        channel: Channel?,
        channelOperations: Map<String, ChannelOperation>?,
        appMessengers: Collection<AppMessenger>?,
        language: Language
    ) {
        // A null operations map counts as zero, so it never counts as having multiple operations.
        val hasMultipleOperations = channelOperations?.values?.size.orElse(0) > 1
        // Takes the first operation flagged defaultOperation, and stays null when no operation is
        // flagged or the map is null.
        val defaultOperation = channelOperations?.values?.firstOrNull { it.defaultOperation }

        // Messengers are shown only without a main chat, when not hidden and while the channel is reachable
        if (this.hasMainChat ||
            channel == null ||
            channel.hideAppMessenger == true ||
            !(hasMultipleOperations ||
                defaultOperation?.inOperation == true ||
                "active" == defaultOperation?.awayOption)
        ) {
            // Example: a single operation that is not in operation and whose awayOption is not
            // "active" fails every reachability check, so an empty list is sent.
            this.action.invoke(emptyList())
            return
        }

        // A null messenger collection is treated as empty, and each entry gets its title for the
        // current language.
        val messengerList = (appMessengers ?: emptyList()).map { it.setTitle(language) }

        // The phone contact exists only when canCall is true and the channel has a phone number,
        // and is null otherwise.
        val contacts = channel.phoneNumber
            ?.takeIf { this.canCall }
            ?.let { PhoneContact(it) }

        val result = messengerList.plusIfNotNull(contacts)
        this.action.invoke(result)
    }

    override fun unbind() {
        this.binder.unbind()
    }
}
