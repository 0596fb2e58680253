/*
 * Singleton store for team entities, fetched with get() from the shared Store registry; reset()
 * empties the map.
 */
package io.channel.plugin.android.store

import io.channel.plugin.android.model.api.Team
import io.channel.plugin.android.store.base.Store
import io.channel.plugin.android.store.state.EntityMapState

internal class TeamStore : Store() {

    val teams = EntityMapState<Team>()

    override fun reset() {
        teams.clear()
    }

    companion object {
        @JvmStatic
        fun get() = getInstance(TeamStore::class.java)
    }
}
