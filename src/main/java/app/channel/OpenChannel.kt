package app.channel

import app.channel3.ChannelManager
import app.context.SendbirdContext
import app.message.send.MessageSender
import app.user.UserInfo
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import util.JsonUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * An open channel: no membership, only participants (counted by the server) and operators. Its
 * messages are not kept in the local cache.
 */
class OpenChannel(
    channelManager: ChannelManager,
    obj: JsonObject,
    context: SendbirdContext,
    messageManager: MessageSender,
) : BaseChannel2(channelManager, obj, context, messageManager) {
    var participantCount = 0
    var operatorList: MutableList<UserInfo> = ArrayList()

    override fun getChannelType(): ChannelType = ChannelType.OPEN

    override val role: Role
        get() = if (operatorList.any { it.data.userId == context.currentUser?.data?.userId }) Role.OPERATOR else Role.NONE

    @Synchronized
    override fun updateFromJson(json: JsonObject, deep: Boolean) {
        super.updateFromJson(json, deep)
        participantCount = JsonUtils.getIntOrDefault(json, "participant_count", participantCount)
        if (json.has("operators")) {
            operatorList = JsonUtils.getJsonObjectList(json, "operators").map { UserInfo(context, it) }.toMutableList()
        }
    }

    fun updateOperators(list: List<UserInfo>, timestamp: Long) {
        operatorList = list.toMutableList()
    }

    @Synchronized
    override fun toJson(json: JsonObject): JsonObject = super.toJson(json).apply {
        addProperty("participant_count", participantCount)
        add("operators", JsonArray().also { a -> operatorList.forEach { a.add(it.toJson()) } })
    }

    override fun describe(): String = super.describe() + ", participantCount=$participantCount, operators=$operatorList"

    companion object {
        /** The open channels the current user has entered, by url; only these get their messages. */
        @JvmField
        val enteredChannels: MutableMap<String, OpenChannel> = ConcurrentHashMap()

        /** The same map, under the names the enter and exit code uses. */
        @JvmStatic
        val cache: MutableMap<String, OpenChannel> get() = enteredChannels

        @JvmStatic
        val cachedChannels: MutableMap<String, OpenChannel> get() = enteredChannels
    }
}
