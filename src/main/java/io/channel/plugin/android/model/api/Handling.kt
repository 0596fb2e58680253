/*
 * A handling's type with an optional id, both kept as given.
 */
package io.channel.plugin.android.model.api

data class Handling(
    val id: String?,
    val type: String,
)
