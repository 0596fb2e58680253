/*
 * Options for the channel button, whose icon may be left unset.
 */
package com.dordavel.channel.plugin.android.open.option

import io.channel.plugin.android.open.enumerate.ChannelButtonIcon

data class ChannelButtonOption(
    val icon: ChannelButtonIcon? = null,
)
