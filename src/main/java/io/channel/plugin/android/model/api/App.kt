/*
 * An app's id, name, avatar url and built-in flag; title simply returns name.
 */
package io.channel.plugin.android.model.api

data class App(
    val id: String,
    val name: String,
    val avatarUrl: String? = null,
    val isBuiltIn: Boolean = false,
) {
    val title: String
        get() = name
}
