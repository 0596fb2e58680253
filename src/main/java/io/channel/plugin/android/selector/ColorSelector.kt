/*
 * Each function binds to the channel state and calls its action with colours taken from the
 * channel that state holds. A null channel is skipped, so the action keeps whatever colours it
 * last got.
 */
package io.channel.plugin.android.selector

import android.content.Context
import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.store.binder.Binder1
import io.channel.plugin.android.model.api.channelColorSpec
import io.channel.plugin.android.model.api.textColorSpec
import io.channel.plugin.android.model.color.ChatStartButtonColorSet
import io.channel.plugin.android.model.color.ColorSpec
import io.channel.plugin.android.store.ChannelStore

/**
 * Colours that follow the channel's colour.
 */
object ColorSelector {
    fun bindNewChatButtonColor(action: (ChatStartButtonColorSet) -> Unit): Binder =
        Binder1(ChannelStore.get().channelState).bind { channel ->
            channel ?: return@bind
            val back = channel.channelColorSpec
            // The second colour is the channel colour at alpha 0.8, and the text uses the
            // channel's text colour.
            action(ChatStartButtonColorSet(back, back.withAlpha(0.8), channel.textColorSpec))
        }

    /** The send and execute buttons' colours, content then back: the channel's text colour on its colour. */
    fun bindFormSubmitButtonColorSet(context: Context, action: (Pair<ColorSpec, ColorSpec>) -> Unit): Binder =
        Binder1(ChannelStore.get().channelState).bind { channel ->
            channel ?: return@bind
            // Content first, back second: the channel's text colour, then the channel colour.
            action(channel.textColorSpec to channel.channelColorSpec)
        }
}
