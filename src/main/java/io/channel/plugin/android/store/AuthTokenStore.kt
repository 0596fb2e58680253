/*
 * Keeps auth token entities in an entity map state; reset() restores that map, and get() fetches
 * the store through getInstance by class.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.model.AuthTokenEntity
import io.channel.plugin.android.store.state.EntityMapState

class AuthTokenStore : Store() {
    val authTokens = EntityMapState<AuthTokenEntity>()

    override fun reset() {
        authTokens.reset()
    }

    companion object {
        @JvmStatic
        fun get(): AuthTokenStore {
            return getInstance(AuthTokenStore::class.java)
        }
    }
}
