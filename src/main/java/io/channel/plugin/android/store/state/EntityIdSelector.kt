/*
 * Keys an entity by its id; this is EntityMapState's default key.
 */
package io.channel.plugin.android.store.state

import io.channel.plugin.android.model.entity.Entity

internal object EntityIdSelector : (Entity) -> String {
    override fun invoke(it: Entity): String {
        return it.id
    }
}
