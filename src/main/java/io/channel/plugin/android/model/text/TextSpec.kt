package io.channel.plugin.android.model.text

/**
 * A text to show: as it is, or by its "ch.*" translation key.
 */
sealed interface TextSpec {
    data class Plain(val text: String?) : TextSpec

    data class Translate(val key: String) : TextSpec
}
