/*
 * Something that may carry the time it was last updated.
 */
package com.dordavel.channel.plugin.android.model.entity

interface UpdatableEntity {
    val updatedAt: Long?
}
