/*
 * Keeps bots in an entity map and a nullable default bot id that starts as null; reset() restores
 * both, and get() fetches the store by class.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.api.Bot
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.EntityMapState
import io.channel.plugin.android.store.state.State

class BotStore : Store() {
    val bots = EntityMapState<Bot>()
    val defaultBotId = State<String?>(null)

    override fun reset() {
        bots.reset()
        defaultBotId.reset()
    }

    companion object {
        @JvmStatic
        fun get(): BotStore {
            return Store.getInstance(BotStore::class.java)
        }
    }
}
