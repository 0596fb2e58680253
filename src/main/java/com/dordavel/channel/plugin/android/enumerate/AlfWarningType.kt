/*
 * Warning kinds; only Auto is defined.
 */
package com.dordavel.channel.plugin.android.enumerate

enum class AlfWarningType {
    Auto,
}
