package io.channel.plugin.android.model.api

/**
 * What an app command or widget answers: a type ("wam", "web", ...) and its attributes.
 */
data class Action(
    val type: String,
    val attributes: Map<String, Any?>? = null,
)
