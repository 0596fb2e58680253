/*
 * Parses an incoming frame, typed READ, that names a user in a channel into a Member, along with
 * the frame's exclusion flag.
 */
package app.command2

import app.channel.ChannelType
import app.channel.Member
import app.command.ReceiveSBCommand
import app.context.SendbirdContext
import app.user.UserInfo
import app.protocol.CommandType
import util.JsonUtils.getBoolean
import util.JsonUtils.getLong
import util.JsonUtils.getObject
import util.JsonUtils.getString

internal class UserEventCommand(context: SendbirdContext, payload: String) :
    ReceiveSBCommand(CommandType.READ, payload, false) {

    val userEvent: Member?
    val isExcluded: Boolean

    /** [isExcluded] under the name the channel manager reads. */
    val excluded: Boolean
        get() = isExcluded

    init {
        val userObject = getObject(json, "user")

        // userEvent stays null when the frame has no user object or no ts; both must be present to
        // build a Member.
        userEvent = userObject?.let {
            val user = UserInfo(context, userObject)
            val timestamp = getLong(json, "ts")
            timestamp?.let {
                // A missing channel_url becomes "" and a missing channel_type falls back to the
                // group type.
                val channelUrl = getString(json, "channel_url", "")
                val channelType = getString(json, "channel_type", ChannelType.GROUP.value)

                Member(user, it, channelUrl, channelType)
            }
        }

        // A frame without is_excluded counts as not excluded.
        isExcluded = getBoolean(json, "is_excluded", false)
    }
}
