package io.channel.plugin.android.selector

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.store.binder.Binder2
import io.channel.plugin.android.presentation.common.message.model.WelcomeMessageContentItem
import io.channel.plugin.android.store.ChannelStore
import io.channel.plugin.android.store.WorkflowEntryStore

/** The channel's welcome message as the workflow entry holds it; null while there is none. */
internal fun bindWelcomeMessage(action: (WelcomeMessageContentItem?) -> Unit): Binder =
    Binder2(WorkflowEntryStore.get().workflowEntry, ChannelStore.get().channelState).bind { entry, channel ->
        action(entry?.message?.message?.let { WelcomeMessageContentItem(it, entry.bot, channel) })
    }
