/*
 * Button data: a title, a color variant name and an action.
 */
package io.channel.plugin.android.model.api

data class Button(
    val title: String,
    val colorVariant: String,
    val action: Action
)
