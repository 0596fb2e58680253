package io.channel.plugin.android.store

import io.channel.plugin.android.feature.chat.enumerate.InputMode
import io.channel.plugin.android.model.SavedCommand
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.MapState

internal class TypingTextSaveStore : Store() {

    /**
     * Each map is keyed by the pair's first value (the chat id), so putting a value with an
     * existing key replaces it.
     */
    val savedTexts = MapState<String, Pair<String, String?>>({ value -> value.first })
    val savedCommands = MapState<String, Pair<String, SavedCommand>>({ value -> value.first })
    val savedInputModes = MapState<String, Pair<String, InputMode>>({ value -> value.first })

    /**
     * Only savedTexts is reset here; the other two maps keep their entries.
     */
    override fun reset() {
        savedTexts.reset()
    }

    companion object {
        @JvmStatic
        fun get() = getInstance(TypingTextSaveStore::class.java)
    }
}
