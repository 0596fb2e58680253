package com.dordavel.channel.plugin.android.enumerate

/** How a started screen comes in. */
enum class Transition {
    NONE,
}
