package io.channel.plugin.android.store

import Zc.g_2
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.MapState

internal class TypingTextSaveStore : Store() {

    /**
     * Each map is keyed by the value's a field, so putting a value with an existing key replaces
     * it.
     */
    val savedTexts = MapState<String, g_2>({ value -> value.a })
    val savedCommands = MapState<String, g_2>({ value -> value.a })
    val savedInputModes = MapState<String, g_2>({ value -> value.a })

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
