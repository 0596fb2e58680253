/*
 * Three appearance options: LIGHT, DARK and SYSTEM, picked by the caller.
 */
package io.channel.plugin.android.open.model

enum class Appearance {
    LIGHT,
    DARK,
    SYSTEM,
}
