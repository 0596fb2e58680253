/*
 * Holds one workflow's fields as an immutable data class, so equal field values make equal
 * instances; only revisionId may be omitted, defaulting to null.
 */
package io.channel.plugin.android.model.api

data class Workflow(
    val id: String,
    val channelId: String,
    val triggerType: String,
    val exclusive: Boolean,
    val revisionId: String? = null,
    val name: String,
    val rank: Long,
    val state: String,
    val managerId: String,
    val useAlf: Boolean,
    val start: Int,
    val stop: Int,
    val chatOpen: Int,
    val createdAt: Long,
    val updatedAt: Long,
)
