/*
 * Holds user-facing options: launcher visibility, language (ENGLISH by default), translation,
 * sound and vibration, default event tracking and popup hiding flags, and nullable channel button
 * and bubble options; get() fetches the store by class.
 */
package io.channel.plugin.android.store

import com.dordavel.channel.plugin.android.open.option.ChannelButtonOption
import com.dordavel.channel.plugin.android.open.option.Language

import io.channel.plugin.android.open.option.BubbleOption
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.BooleanState
import io.channel.plugin.android.store.state.EnumState
import io.channel.plugin.android.store.state.State

class SettingsStore : Store() {
    val showLauncher = BooleanState(false)
    val language = EnumState<Language>(Language.ENGLISH)
    val showTranslation = BooleanState(true)
    val raiseSoundVibrate = BooleanState(true)
    val trackDefaultEvent = BooleanState(true)
    val hidePopup = BooleanState(false)
    val channelButtonOptionState = State<ChannelButtonOption?>(null)

    val bubbleOptionState = State<BubbleOption?>(null)

    /**
     * Restores seven of the eight states; showLauncher is left out and keeps its value across a
     * reset.
     */
    override fun reset() {
        language.reset()
        showTranslation.reset()
        raiseSoundVibrate.reset()
        trackDefaultEvent.reset()
        hidePopup.reset()
        channelButtonOptionState.reset()
        bubbleOptionState.reset()
    }

    companion object {
        @JvmStatic
        fun get(): SettingsStore {
            return Store.getInstance(SettingsStore::class.java)
        }
    }
}
