package io.channel.plugin.android.model.api

/**
 * What an app command or widget answers, by its "type": a command, a wam to open or a web page; each
 * with its attributes.
 */
sealed class Action {
    abstract val type: String
    abstract val attributes: Map<String, Any?>?

    data class Command(override val type: String, override val attributes: Map<String, Any?>? = null) : Action()

    data class Wam(override val type: String, override val attributes: Map<String, Any?>? = null) : Action()

    data class Web(override val type: String, override val attributes: Map<String, Any?>? = null) : Action()
}
