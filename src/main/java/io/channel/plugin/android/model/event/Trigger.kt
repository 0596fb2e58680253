package io.channel.plugin.android.model.event

/**
 * What started an app's action, by its "type".
 */
sealed class Trigger {
    abstract val type: String

    data class Wam(override val type: String) : Trigger()

    data class Message(override val type: String) : Trigger()

    data class Manual(override val type: String) : Trigger()
}
