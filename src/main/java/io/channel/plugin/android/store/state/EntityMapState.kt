/*
 * Stores entities keyed by id. A replacement is refused only when both entities are
 * UpdatableEntity and CompareUtils ranks the stored updatedAt above the incoming one. Adding or
 * upserting a stale copy then leaves the newer entry in place.
 */
package io.channel.plugin.android.store.state

import com.dordavel.channel.plugin.android.model.entity.UpdatableEntity
import com.dordavel.channel.plugin.android.util.CompareUtils
import io.channel.plugin.android.model.entity.Entity

class EntityMapState<E : Entity>(
    callback: (E) -> String = EntityIdSelector
) : MapState<String, E>(callback) {
    override fun canUpdate(oldbie: E, newbie: E): Boolean {
        if (oldbie !is UpdatableEntity || newbie !is UpdatableEntity) {
            return true
        }

        if (CompareUtils.compare(oldbie.updatedAt, newbie.updatedAt) <= 0) {
            return true
        }

        return false
    }
}
