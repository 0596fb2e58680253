package com.dordavel.channel.plugin.android.selector

import com.dordavel.channel.plugin.android.bind.Binder
import com.dordavel.channel.plugin.android.store.binder.Binder2
import io.channel.plugin.android.store.GlobalStore
import io.channel.plugin.android.store.SettingsStore

object LoungeSelector {
    /**
     * The lounge is fetched once booted, and again when the language changes.
     */
    fun bindFetchEvent(action: () -> Unit): Binder =
        Binder2(GlobalStore.get().bootState, SettingsStore.get().language).bind { booted, _ ->
            if (booted) action()
        }
}
