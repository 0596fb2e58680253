package com.dordavel.channel.plugin.android.enumerate

/** What a link in a message points at, which says how it is opened. */
enum class LinkType {
    URL,
}
