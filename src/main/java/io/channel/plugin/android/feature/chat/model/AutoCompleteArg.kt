/*
 * Holds one autocomplete argument: its name, its typed value, and whether it has focus.
 */
package io.channel.plugin.android.feature.chat.model

internal data class AutoCompleteArg(
    val focused: Boolean,
    val name: String,
    val value: String,
)
