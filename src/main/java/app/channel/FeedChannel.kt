/*
 * Models a feed-type channel by handing almost all state to an inner GroupChannel built from the
 * same JSON, while keeping its own category-filter flag and category list. url, timestamp and name
 * read and write straight through to that inner channel. Serialization writes the group channel's
 * fields first, then sets channel_type and adds the feed-only keys. Each JSON update refreshes the
 * inner channel, parses the categories again, and tracks the inner channel's myLastRead so that a
 * forward move can be reported on a background task.
 */
package app.channel

import app.channel3.ChannelManager
import app.tasks2.ChannelTasks
import app.context.SendbirdContext
import app.exception.ErrorDetail
import app.json.toJsonArray
import app.json.getBoolean
import app.json.getJsonArray
import app.message.send.MessageSender
import app.support.ChannelCallback
import com.google.gson.JsonObject

class FeedChannel(
    channelManager: ChannelManager,
    obj: JsonObject,
    context: SendbirdContext,
    messageManager: MessageSender,
) : BaseChannel2(channelManager, obj, context, messageManager) {
    /**
     * Must be declared above the init block: Kotlin runs property initializers and init blocks top
     * to bottom, and updateFromJson in init reads this field.
     */
    internal val groupChannel = GroupChannel(channelManager, obj, context, messageManager)
    var isCategoryFilterEnabled = false
        private set
    var categories: List<Category> = emptyList()
        private set
    /**
     * Zero means no myLastRead has been recorded yet, which holds back the read notification on
     * the first update.
     */
    private var lastReadUpdatedAt: Long = 0

    override var url: String by groupChannel::url

    override var timestamp: Long
        get() = groupChannel.timestamp
        set(value) { groupChannel.timestamp = value }

    override var name: String
        get() = groupChannel.name
        set(value) { groupChannel.name = value }

    override fun getChannelType(): ChannelType = ChannelType.FEED

    override val isActiveMember: Boolean get() = groupChannel.isActiveMember

    init {
        // lastReadUpdatedAt is still 0 during this first call, so construction never starts the
        // read notification task.
        updateFromJson(obj, true)
    }

    override fun describe(): String = buildString {
        append("FeedChannel(groupChannel=")
        append(groupChannel.describe())
        append(' ')
        append(super.describe())
        append(", isCategoryFilterEnabled=")
        append(isCategoryFilterEnabled)
        append(", isLabelEnabled=")
        append(groupChannel.isTemplateLabelEnabled)
        append(", categories=")
        append(categories)
        append(')')
    }.toString()

    @Synchronized
    override fun toJson(json: JsonObject): JsonObject = json.also {
        groupChannel.toJson(it)
        // Written after the inner channel's fields, so this FEED value replaces any channel_type
        // that groupChannel.toJson may have set, since addProperty overwrites an existing key.
        it.addProperty("channel_type", ChannelType.FEED.value)
        it.addProperty("is_category_filter_enabled", isCategoryFilterEnabled)
        it.add(
            "categories",
            categories
                .map { category ->
                    JsonObject().apply {
                        addProperty("id", category.id)
                        addProperty("name", category.name)
                        addProperty("is_default", category.isDefault)
                    }
                }
                .toJsonArray(),
        )
    }

    override fun updateFromJson(json: JsonObject, deep: Boolean) {
        groupChannel.updateFromJson(json, deep)
        isCategoryFilterEnabled = json.getBoolean("is_category_filter_enabled", false)
        categories = json
            .getJsonArray("categories")
            .mapNotNull { try { Category(it) } catch (e: ErrorDetail) { null } }
        // Runs the callback only when myLastRead moved forward after an earlier update.
        val currentLastUpdatedAt = lastReadUpdatedAt
        // Example: a previous value of 100 with a new myLastRead of 150 notifies; a previous value
        // of 0, or a new value of 100 or lower, does not.
        val updated = currentLastUpdatedAt != 0L && currentLastUpdatedAt < groupChannel.myLastRead
        // Stored every time, so a lower myLastRead also becomes the new baseline for the next
        // comparison.
        lastReadUpdatedAt = groupChannel.myLastRead
        if (updated) {
            ChannelTasks.startTask("ntf-mlr", ChannelCallback(2, this))
        }
    }

    override fun toString(): String =
        "FeedChannel(groupChannel=$groupChannel) ${super.toString()}" +
            ", isCategoryFilterEnabled=$isCategoryFilterEnabled" +
            ", isLabelEnabled=${groupChannel.isTemplateLabelEnabled}" +
            ", categories=$categories"
}
