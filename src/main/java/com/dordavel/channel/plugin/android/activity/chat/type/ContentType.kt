/*
 * Whether a SendItem carries typed text or a file.
 */
package com.dordavel.channel.plugin.android.activity.chat.type

enum class ContentType {
    TEXT,
    FILE,
}
