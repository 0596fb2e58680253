/*
 * Holds one workflow button; every button carries a non-null nextSectionId.
 */
package io.channel.plugin.android.model.api

data class WorkflowButton(
    val id: String,
    val name: String,
    val type: String,
    val nextSectionId: String,
)
