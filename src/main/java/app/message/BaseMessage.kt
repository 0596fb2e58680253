package app.message

import app.channel.BaseChannel2
import app.channel.ChannelType
import app.channel3.ChannelManager
import app.context.SendbirdContext
import app.dispatch.ThreadInfoUpdateEvent
import app.protocol.status.ScheduledInfo
import app.user.UserInfo
import chat.init.SendbirdChat
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sendbird.android.params.BaseMessageCreateParams
import poll.Poll
import util.JsonUtils

/**
 * A chat message as the server sends it (message_id, req_id, channel_url, channel_type, created_at,
 * updated_at, user, message, data, custom_type, mentions, parent_message_id) or as a send creates it
 * locally (pending, with a request id). User, file and admin messages extend it.
 */
abstract class BaseMessage {
    private val context: SendbirdContext
    private val channelManager: ChannelManager

    var messageId: Long = 0L
    var requestId: String = ""
    internal var channelUrlField: String = ""
    var channelType: ChannelType = ChannelType.GROUP
    var createdAt: Long = 0L
    var updatedAt: Long = 0L
    var sendingStatus: SendingStatus = SendingStatus.SUCCEEDED
    var sender: SenderInfo? = null
    open var message: String = ""
    var data: String = ""
    var customType: String = ""
    var mentionType: MessageRange = MessageRange.USERS
    var mentionedUserIds: List<String> = emptyList()
    var parentMessageId: Long = 0L
    var isReplyToChannel: Boolean = false
    var isSilent: Boolean = false
    var errorCode: Int = 0
    /** The poll the message carries. */
    internal open var state: Poll? = null
    var poll: Poll?
        get() = state
        set(value) { state = value }
    var scheduledInfo: ScheduledInfo? = null
    var notificationStatus: NotificationStatus = NotificationStatus.NONE
    /** Set while a failed send waits in the auto-resend queue. */
    var autoResendRegistered: Boolean = false
    private var readCount = 0
    val reactions: MutableList<Reaction> = ArrayList()
    /** What a resend needs besides the JSON (a file message's local file), kept on the instance only. */
    val extras: MutableMap<String, Any?> = HashMap()
    /** The thread under this message: how many replies, and when the last came. */
    var replyCount: Int = 0
    var lastRepliedAt: Long = 0L
    private var threadInfoUpdatedAt = 0L

    /** True for a message the server sent (or acknowledged); false for one built locally for a send. */
    val isFromServer: Boolean get() = messageId > 0L

    val messageOrigin: BaseMessage get() = this

    val timestamp: Long get() = createdAt

    val isAutoResendRegistered: Boolean get() = autoResendRegistered

    /** The message read back as the user who sent it (the database keeps the sender under this name). */
    val userInfo: UserInfo? get() = sender

    @get:JvmName("channelUrlValue")
    val channelUrl: String get() = getChannelUrl()

    /** A pending message built for a send in [channel]. */
    protected constructor(
        context: SendbirdContext,
        channelManager: ChannelManager,
        channel: BaseChannel2,
        _requestId: String,
        _createdAt: Long,
        _sender: SenderInfo?,
        _initialStatus: SendingStatus,
    ) {
        this.context = context
        this.channelManager = channelManager
        channelUrlField = channel.url
        channelType = channel.getChannelType()
        requestId = _requestId
        createdAt = _createdAt
        sender = _sender
        sendingStatus = _initialStatus
    }

    /** A message from the server's payload, or from its own [toJson] read back from the cache. */
    protected constructor(context: SendbirdContext, channelManager: ChannelManager, obj: JsonObject) {
        this.context = context
        this.channelManager = channelManager
        messageId = JsonUtils.getLongOrNull(obj, "message_id") ?: JsonUtils.getLongOrDefault(obj, "msg_id", 0L)
        requestId = JsonUtils.getStringOrNull(obj, "req_id") ?: JsonUtils.getStringOrDefault(obj, "request_id", "")
        channelUrlField = JsonUtils.getStringOrDefault(obj, "channel_url", "")
        channelType = ChannelType.from(JsonUtils.getStringOrDefault(obj, "channel_type", ChannelType.GROUP.value))
        createdAt = JsonUtils.getLongOrDefault(obj, "created_at", 0L)
        updatedAt = JsonUtils.getLongOrDefault(obj, "updated_at", 0L)
        sendingStatus = JsonUtils.getStringOrNull(obj, "sending_status")
            ?.let { s -> SendingStatus.entries.firstOrNull { it.value == s } }
            ?: if (messageId > 0L) SendingStatus.SUCCEEDED else SendingStatus.PENDING
        sender = JsonUtils.getJsonObjectOrNull(obj, "user")?.let { SenderInfo(context.currentUser?.data?.userId, it) }
        message = JsonUtils.getStringOrDefault(obj, "message", "")
        data = JsonUtils.getStringOrDefault(obj, "data", "")
        customType = JsonUtils.getStringOrDefault(obj, "custom_type", "")
        mentionType = MessageRange.entries.firstOrNull { it.value == JsonUtils.getStringOrNull(obj, "mention_type") } ?: MessageRange.USERS
        mentionedUserIds = JsonUtils.getJsonObjectList(obj, "mentioned_users")
            .mapNotNull { JsonUtils.getStringOrNull(it, "user_id") }
            .ifEmpty { JsonUtils.getStringList(obj, "mentioned_user_ids") }
        parentMessageId = JsonUtils.getLongOrDefault(obj, "parent_message_id", 0L)
        isReplyToChannel = JsonUtils.getBooleanOrDefault(obj, "is_reply_to_channel", false)
        isSilent = JsonUtils.getBooleanOrDefault(obj, "silent", false)
        errorCode = JsonUtils.getIntOrDefault(obj, "error_code", 0)
        autoResendRegistered = JsonUtils.getBooleanOrDefault(obj, "auto_resend_registered", false)
        notificationStatus = NotificationStatus.from(JsonUtils.getStringOrNull(obj, "notification_message_status"))
        JsonUtils.getJsonObjectOrNull(obj, "thread_info")?.let {
            replyCount = JsonUtils.getIntOrDefault(it, "reply_count", 0)
            lastRepliedAt = JsonUtils.getLongOrDefault(it, "last_replied_at", 0L)
            threadInfoUpdatedAt = JsonUtils.getLongOrDefault(it, "updated_at", 0L)
        }
    }

    fun context(): SendbirdContext = context

    fun channelManager(): ChannelManager = channelManager

    open fun getChannelUrl(): String = channelUrlField

    /** The params the message was sent with; null for messages from the server. */
    open fun getCreateParams(): BaseMessageCreateParams? = null

    open fun getMessageCreateParams(): BaseMessageCreateParams? = getCreateParams()

    open fun getMessageText(): String = message

    open fun getPayloadType(): Int = 0

    open fun getExtensionData(): SenderInfo? = sender

    open fun setReadCount(readCount: Int) {
        this.readCount = readCount
    }

    open fun getSendStatus(): SendingStatus = sendingStatus

    /** A message can be sent (or resent) while it is not yet acknowledged by the server. */
    open fun isSendable(): Boolean = sendingStatus != SendingStatus.SUCCEEDED

    open fun isResendable(): Boolean = sendingStatus == SendingStatus.FAILED

    open fun isNotificationSuppressed(): Boolean = isSilent

    open fun onStatusChanged(status: SendingStatus) {
        sendingStatus = status
    }

    /** True when the current user is mentioned (by id, or the whole channel). */
    fun isMentioned(): Boolean {
        if (mentionType == MessageRange.CHANNEL) return true
        val me = context.currentUser?.data?.userId ?: return false
        return me in mentionedUserIds
    }

    /** Takes the poll the server sent with an update; true when it belongs to this message. */
    open fun updatePoll(poll: Poll): Boolean {
        if (poll.messageId != messageId) return false
        this.poll = poll
        return true
    }

    /** Applies a reaction event to this message's reactions; true when they changed. */
    @Synchronized
    fun applyReactionEvent(event: ReactionEvent): Boolean {
        if (event.messageId != messageId) return false
        val reaction = reactions.firstOrNull { it.key == event.key }
            ?: if (event.isAdd) Reaction(event.key, ArrayList(), 0L).also { reactions.add(it) } else return false
        val changed = reaction.apply(event)
        if (reaction.userIds.isEmpty()) reactions.remove(reaction)
        return changed
    }

    /** Applies a newer thread summary of this message; true when it was applied. */
    @Synchronized
    fun applyThreadInfoUpdate(event: ThreadInfoUpdateEvent): Boolean {
        if (event.messageId != messageId || event.updatedAt < threadInfoUpdatedAt) return false
        threadInfoUpdatedAt = event.updatedAt
        replyCount = event.replyCount
        lastRepliedAt = event.lastRepliedAt
        return true
    }

    open fun toJson(): JsonObject = JsonObject().apply {
        addProperty("message_id", messageId)
        addProperty("req_id", requestId)
        addProperty("channel_url", channelUrlField)
        addProperty("channel_type", channelType.value)
        addProperty("created_at", createdAt)
        addProperty("updated_at", updatedAt)
        addProperty("sending_status", sendingStatus.value)
        sender?.let { add("user", it.toJson()) }
        addProperty("message", message)
        addProperty("data", data)
        addProperty("custom_type", customType)
        addProperty("mention_type", mentionType.value)
        add("mentioned_user_ids", JsonArray().also { a -> mentionedUserIds.forEach { a.add(it) } })
        addProperty("parent_message_id", parentMessageId)
        addProperty("is_reply_to_channel", isReplyToChannel)
        addProperty("silent", isSilent)
        addProperty("error_code", errorCode)
        addProperty("auto_resend_registered", autoResendRegistered)
        addProperty("notification_message_status", notificationStatus.value)
        add("thread_info", JsonObject().also {
            it.addProperty("reply_count", replyCount)
            it.addProperty("last_replied_at", lastRepliedAt)
            it.addProperty("updated_at", threadInfoUpdatedAt)
        })
    }

    /** Adds [value] under [key], or JSON null when it is null. */
    protected fun JsonObject.putNullable(key: String, value: Any?) {
        when (value) {
            null -> add(key, JsonNull.INSTANCE)
            is JsonElement -> add(key, value)
            is String -> addProperty(key, value)
            is Number -> addProperty(key, value)
            is Boolean -> addProperty(key, value)
            is Collection<*> -> add(key, JsonArray().also { a ->
                value.forEach { item -> if (item is JsonElement) a.add(item) else a.add(item?.toString()) }
            })
            else -> addProperty(key, value.toString())
        }
    }

    fun summary(): String = "${javaClass.simpleName}(id=$messageId, reqId=$requestId, createdAt=$createdAt, status=$sendingStatus)"

    fun toLogString(): String = summary()

    fun describe(): String = toString()

    override fun equals(other: Any?): Boolean {
        if (other !is BaseMessage) return false
        // Sent messages are the same message by id; pending ones by their request id.
        return if (messageId > 0L || other.messageId > 0L) messageId == other.messageId && createdAt == other.createdAt
        else requestId == other.requestId
    }

    override fun hashCode(): Int = if (messageId > 0L) messageId.hashCode() else requestId.hashCode()

    override fun toString(): String = "BaseMessage(messageId=$messageId, requestId='$requestId', " +
        "channelUrl='$channelUrlField', channelType=$channelType, createdAt=$createdAt, updatedAt=$updatedAt, " +
        "sendingStatus=$sendingStatus, sender=$sender, message='$message', data='$data', customType='$customType', " +
        "parentMessageId=$parentMessageId, errorCode=$errorCode)"

    companion object {
        @JvmStatic
        internal val gson = Gson()

        /** Builds the message of a payload by its "type" (MESG, FILE, ADMM); null for other types. */
        @JvmStatic
        fun create(
            context: SendbirdContext,
            channelManager: ChannelManager,
            obj: JsonObject,
            channelUrl: String? = null,
            channelType: ChannelType? = null,
        ): BaseMessage? {
            if (channelUrl != null && !obj.has("channel_url")) obj.addProperty("channel_url", channelUrl)
            if (channelType != null && !obj.has("channel_type")) obj.addProperty("channel_type", channelType.value)
            return when (JsonUtils.getStringOrDefault(obj, "type", "")) {
                MessageType2.USER.value -> UserMessage(context, channelManager, obj)
                MessageType2.FILE.value ->
                    if (JsonUtils.getBooleanOrDefault(obj, "is_multiple_files_message", false)) MultipleFilesMessage(context, channelManager, obj)
                    else FileMessage2(context, channelManager, obj)
                MessageType2.ADMIN.value -> AdminMessage(context, channelManager, obj)
                else -> null
            }
        }

        /** A copy of [message] through its JSON, so the copy shares no state with it. */
        @JvmStatic
        fun clone(message: BaseMessage?): BaseMessage? =
            message?.let { create(it.context, it.channelManager, it.toJson()) }

        /** A message's stored form (the serialized_data column): its JSON as UTF-8 bytes. */
        @JvmField
        val serializer = object : BaseChannel2.Serializer<BaseMessage> {
            override fun serialize(value: BaseMessage): ByteArray = value.toJson().toString().toByteArray(Charsets.UTF_8)

            override fun deserialize(bytes: ByteArray): BaseMessage? {
                val obj = JsonParser.parseString(String(bytes, Charsets.UTF_8)).asJsonObject
                val session = SendbirdChat.chatContext(false)
                return create(session.context, session.channelManager(), obj)
            }
        }
    }
}

/** A message's sender: the user with the role it had in the channel when sending. */
class SenderInfo(val currentUserId: String?, obj: JsonObject) : UserInfo(null as SendbirdContext?, obj) {
    val role: String = JsonUtils.getStringOrDefault(obj, "role", "none")

    override fun toJson(): JsonObject = super.toJson().apply { addProperty("role", role) }
}

/** Whether a notification message was sent, read, or neither. */
enum class NotificationStatus(val value: String) {
    NONE("NONE"),
    SENT("SENT"),
    READ("READ");

    companion object {
        @JvmStatic
        fun from(value: String?): NotificationStatus = entries.firstOrNull { it.value.equals(value, true) } ?: NONE
    }
}

/** A message under review: its status and, for a revised message, the original's id and time. */
class MessageReviewInfo(val status: String, val originalMessageId: Long?, val originalMessageTs: Long?) {
    constructor(obj: JsonObject) : this(
        JsonUtils.getStringOrDefault(obj, "status", ""),
        JsonUtils.getJsonObjectOrNull(obj, "original_message_info")?.let { JsonUtils.getLongOrNull(it, "id") },
        JsonUtils.getJsonObjectOrNull(obj, "original_message_info")?.let { JsonUtils.getLongOrNull(it, "ts") },
    )
}

/** The part file messages share: they carry files instead of text. */
abstract class BaseFileMessage : BaseMessage {
    protected constructor(
        context: SendbirdContext,
        channelManager: ChannelManager,
        channel: BaseChannel2,
        _requestId: String,
        _createdAt: Long,
        _sender: SenderInfo?,
        _initialStatus: SendingStatus,
    ) : super(context, channelManager, channel, _requestId, _createdAt, _sender, _initialStatus)

    protected constructor(context: SendbirdContext, channelManager: ChannelManager, obj: JsonObject) :
        super(context, channelManager, obj)
}

/** A message with one file (FileMessage2 holds the file's fields). */
abstract class FileMessage : BaseFileMessage {
    protected constructor(
        context: SendbirdContext,
        channelManager: ChannelManager,
        channel: BaseChannel2,
        _requestId: String,
        _createdAt: Long,
        _sender: SenderInfo?,
        _initialStatus: SendingStatus,
    ) : super(context, channelManager, channel, _requestId, _createdAt, _sender, _initialStatus)

    protected constructor(context: SendbirdContext, channelManager: ChannelManager, obj: JsonObject) :
        super(context, channelManager, obj)
}
