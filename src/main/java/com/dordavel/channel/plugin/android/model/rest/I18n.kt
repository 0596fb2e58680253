package com.dordavel.channel.plugin.android.model.rest

import io.channel.plugin.android.store.SettingsStore

/**
 * Text by language code; get() picks the current language's, else English, else any.
 */
class I18n : HashMap<String, String>() {
    fun get(): String? =
        this[SettingsStore.get().language.get().code] ?: this["en"] ?: values.firstOrNull()
}
