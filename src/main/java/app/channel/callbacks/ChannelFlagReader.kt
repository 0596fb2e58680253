package app.channel.callbacks

import app.channel.GroupChannel
import app.user.MuteState

/** Reads whether the current user is muted in a group channel. */
class ChannelFlagReader private constructor() : (GroupChannel) -> Boolean {
    override fun invoke(channel: GroupChannel): Boolean = channel.myMuteState == MuteState.MUTED

    companion object {
        @JvmField
        val instance = ChannelFlagReader()
    }
}
