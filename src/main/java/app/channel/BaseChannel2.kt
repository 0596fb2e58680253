package app.channel

import app.channel3.ChannelManager
import app.context.SendbirdContext
import app.json.getBoolean
import app.message.BaseMessage
import app.message.send.MessageSender
import chat.init.SendbirdChat
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import util.JsonUtils
import java.util.concurrent.ConcurrentHashMap

/** The files name the base channel under both names; it is one class. */
typealias BaseChannel = BaseChannel2

/**
 * A chat channel as the server describes it (channel_url, name, cover, custom type, data, frozen and
 * ephemeral flags, created_at): the part that group, open and feed channels share. Subclasses read
 * their own fields in [updateFromJson] and write them back in [toJson].
 */
abstract class BaseChannel2(
    val channelManager: ChannelManager,
    obj: JsonObject,
    val context: SendbirdContext,
    val messageSender: MessageSender,
) {
    // The base fields are read in the base constructor, before a subclass that overrides the
    // properties (FeedChannel) exists, so they are kept in plain fields here.
    private var urlField = ""
    private var nameField = ""
    private var createdAtField = 0L
    open var url: String
        get() = urlField
        set(value) { urlField = value }
    open var name: String
        get() = nameField
        set(value) { nameField = value }
    /** created_at, in milliseconds. */
    open var timestamp: Long
        get() = createdAtField
        set(value) { createdAtField = value }
    var coverUrl: String = ""
    var data: String = ""
    var customType: String = ""
    var isFrozen: Boolean = false
    var isEphemeral: Boolean = false
    /** Set when the channel came from the cache and may be behind the server. */
    @Volatile
    var isDirty: Boolean = false
    /** When the channel's message collection was last accessed (ms), set by the local cache. */
    var lastUpdatedAt: Long = 0L
    /** The channel's row in the local channel table, once stored (0 before). */
    var rowId: Long = 0L

    val createdAt: Long get() = timestamp
    @Volatile
    var lastMessage: BaseMessage? = null
    /** The channel's metadata (key -> value) as the events last set it. */
    val metaData: MutableMap<String, String> = ConcurrentHashMap()
    var pinnedMessageIds: List<Long> = emptyList()
        private set
    private var pinnedUpdatedAt = 0L

    abstract fun getChannelType(): ChannelType

    @get:JvmName("channelTypeValue")
    val channelType: ChannelType get() = getChannelType()

    val type: ChannelType get() = getChannelType()

    /** Whether the current user takes part, so the channel's messages are synced; group channels ask the membership. */
    open val isActiveMember: Boolean get() = true

    /** The current user's role here; channels without operators leave it at none. */
    open val role: Role get() = Role.NONE

    init {
        readBase(obj)
    }

    private fun readBase(obj: JsonObject) {
        urlField = JsonUtils.getStringOrDefault(obj, "channel_url", urlField)
        nameField = JsonUtils.getStringOrDefault(obj, "name", nameField)
        // The server sends created_at in seconds.
        if (obj.has("created_at")) createdAtField = JsonUtils.getLongOrDefault(obj, "created_at", 0L) * 1000
        coverUrl = JsonUtils.getStringOrDefault(obj, "cover_url", coverUrl)
        data = JsonUtils.getStringOrDefault(obj, "data", data)
        customType = JsonUtils.getStringOrDefault(obj, "custom_type", customType)
        isFrozen = obj.getBoolean("freeze", isFrozen)
        isEphemeral = obj.getBoolean("is_ephemeral", isEphemeral)
        JsonUtils.getJsonObjectOrNull(obj, "metadata")?.let { metaData.putAll(JsonUtils.toMap(it)) }
        if (obj.has("pinned_message_ids")) pinnedMessageIds = JsonUtils.getLongList(obj, "pinned_message_ids")
    }

    fun updateMetaData(timestamp: Long, values: Map<String, String>) {
        metaData.putAll(values)
    }

    /** Applies the pinned message ids of a pin event newer than the last one; true when applied. */
    fun updatePinnedMessages(data: JsonObject, timestamp: Long): Boolean {
        if (timestamp < pinnedUpdatedAt) return false
        pinnedUpdatedAt = timestamp
        pinnedMessageIds = JsonUtils.getLongList(data, "pinned_message_ids")
        return true
    }

    /** Applies a channel payload; deep payloads also carry members and counters for the subclasses. */
    open fun updateFromJson(json: JsonObject, deep: Boolean) {
        readBase(json)
    }

    fun update(json: JsonObject, deep: Boolean) = updateFromJson(json, deep)

    open fun toJson(json: JsonObject): JsonObject = json.apply {
        addProperty("channel_url", url)
        addProperty("name", name)
        addProperty("created_at", timestamp / 1000)
        addProperty("cover_url", coverUrl)
        addProperty("data", data)
        addProperty("custom_type", customType)
        addProperty("freeze", isFrozen)
        addProperty("is_ephemeral", isEphemeral)
        addProperty("channel_type", getChannelType().value)
        add("metadata", JsonObject().also { m -> metaData.forEach { (k, v) -> m.addProperty(k, v) } })
        add("pinned_message_ids", com.google.gson.JsonArray().also { a -> pinnedMessageIds.forEach { a.add(it) } })
    }

    fun toJson(): JsonObject = toJson(JsonObject())

    /** Only channels whose messages the local cache keeps (group and feed) are written to the database. */
    open fun isCacheable(): Boolean = false

    open fun isMessageCacheSupported(): Boolean = isCacheable()

    open fun describe(): String = "url=$url, name=$name, createdAt=$timestamp, coverUrl=$coverUrl, " +
        "data=$data, customType=$customType, isFrozen=$isFrozen, isEphemeral=$isEphemeral, isDirty=$isDirty"

    fun summarizedToString(): String = "${javaClass.simpleName}(url=$url, name=$name, isDirty=$isDirty)"

    fun summary(): String = summarizedToString()

    override fun toString(): String = "${javaClass.simpleName}{${describe()}}"

    companion object {
        /** The channels the SDK has built, by url, so one url maps to one instance while cached. */
        @JvmField
        val instances: MutableMap<String, BaseChannel2> = ConcurrentHashMap()

        @JvmField
        val cache: MutableMap<String, BaseChannel2> = instances

        /** A channel's stored form (the serialized_data column): its JSON as UTF-8 bytes. */
        @JvmField
        val serializer = object : Serializer<BaseChannel2> {
            override fun serialize(value: BaseChannel2): ByteArray =
                value.toJson().toString().toByteArray(Charsets.UTF_8)

            override fun deserialize(bytes: ByteArray): BaseChannel2? {
                val obj = JsonParser.parseString(String(bytes, Charsets.UTF_8)).asJsonObject
                return SendbirdChat.chatContext(false).channelManager().createChannelInstance(
                    ChannelType.from(JsonUtils.getStringOrDefault(obj, "channel_type", "")), obj
                )
            }
        }
    }

    /** Turns a model object into the bytes the database keeps, and back. */
    interface Serializer<T> {
        fun serialize(value: T): ByteArray
        fun deserialize(bytes: ByteArray): T?
    }
}
