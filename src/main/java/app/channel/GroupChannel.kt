package app.channel

import app.channel3.ChannelManager
import app.command2.ChannelEnterCommand
import app.handler.CompletionHandler
import app.context.SendbirdContext
import app.exception.ErrorDetail
import app.json.getBoolean
import app.json.getJsonArrayOrNull
import app.message.BaseMessage
import app.message.send.MessageSender
import app.message.send.TimeRange2
import app.user.MemberState
import app.user.MuteState
import app.user.UserInfo
import com.google.gson.JsonObject
import dispatch.Dispatcher
import util.JsonUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * A group channel: members with their read and delivery receipts, the current user's membership,
 * role, mute and unread counts, the last message, the hidden state and the chunk of messages the
 * local cache holds without gaps.
 */
open class GroupChannel(
    channelManager: ChannelManager,
    obj: JsonObject,
    context: SendbirdContext,
    messageManager: MessageSender,
) : BaseChannel2(channelManager, obj, context, messageManager) {
    var isSuper = false
    var isBroadcast = false
    var isExclusive = false
    var isPublic = false
    var isDistinct = false
    var isTemplateLabelEnabled = false
    var memberCount = 0
    var joinedMemberCount = 0
    val memberMap: MutableMap<String, app.user.Member> = ConcurrentHashMap()
    val members: List<app.user.Member> get() = memberMap.values.toList()
    var myMemberState: MemberState = MemberState.NONE
        private set
    var myRole: Role = Role.NONE
    var myMuteState: MuteState = MuteState.UNMUTED
    var myLastRead = 0L
    var unreadMessageCount = 0
        private set
    var unreadMentionCount = 0
        private set
    var invitedAt = 0L
    var joinedAt = 0L
    var hiddenState: HiddenState = HiddenState.UNHIDDEN
        private set
    /** Messages of a channel the user left stay in the cache only when the cache keeps left channels. */
    var keepCachedMessages = false
    @Volatile
    var messageChunk: TimeRange2? = null

    var localMessageChunk: TimeRange2?
        get() = messageChunk
        set(value) { messageChunk = value }

    /** user id -> timestamp up to which that member has read / received the channel's messages. */
    private val readReceipts = ConcurrentHashMap<String, Long>()
    private val deliveryReceipts = ConcurrentHashMap<String, Long>()
    /** user id -> the user and when their typing started. */
    private val typingUsers = ConcurrentHashMap<String, Pair<UserInfo, Long>>()
    private val operators = ConcurrentHashMap<String, UserInfo>()

    override val role: Role get() = myRole

    init {
        readGroup(obj, true)
    }

    override fun getChannelType(): ChannelType = ChannelType.GROUP

    override fun isCacheable(): Boolean = true

    override val isActiveMember: Boolean get() = myMemberState == MemberState.JOINED

    @Synchronized
    override fun updateFromJson(json: JsonObject, wholeUpdate: Boolean) {
        super.updateFromJson(json, wholeUpdate)
        readGroup(json, wholeUpdate)
    }

    private fun readGroup(json: JsonObject, deep: Boolean) {
        isSuper = json.getBoolean("is_super", isSuper)
        isBroadcast = json.getBoolean("is_broadcast", isBroadcast)
        isExclusive = json.getBoolean("is_exclusive", isExclusive)
        isPublic = json.getBoolean("is_public", isPublic)
        isDistinct = json.getBoolean("is_distinct", isDistinct)
        isTemplateLabelEnabled = json.getBoolean("is_template_label_enabled", isTemplateLabelEnabled)
        if (deep) {
            json.getJsonArrayOrNull("members")?.let { array ->
                memberMap.clear()
                array.filter { it.isJsonObject }
                    .map { app.user.Member(context, it.asJsonObject) }
                    .forEach { memberMap[it.data.userId] = it }
                memberCount = memberMap.size
                joinedMemberCount = memberMap.values.count { it.state == MemberState.JOINED }
            }
        }
        memberCount = JsonUtils.getIntOrDefault(json, "member_count", memberCount)
        joinedMemberCount = JsonUtils.getIntOrDefault(json, "joined_member_count", joinedMemberCount)
        val memberState = JsonUtils.getStringOrNull(json, "member_state")
        if (memberState != null) {
            myMemberState = MemberState.entries.firstOrNull { it.name.equals(memberState, true) } ?: myMemberState
        } else {
            // Without member_state, the current user's own entry in the members says it.
            context.currentUser?.data?.userId?.let { me -> memberMap[me]?.let { myMemberState = it.state } }
        }
        JsonUtils.getStringOrNull(json, "my_role")?.let { r ->
            myRole = Role.entries.firstOrNull { it.value == r } ?: Role.NONE
        }
        JsonUtils.getStringOrNull(json, "is_muted")?.let {
            myMuteState = if (it == "true") MuteState.MUTED else MuteState.UNMUTED
        }
        myLastRead = JsonUtils.getLongOrDefault(json, "user_last_read", myLastRead)
        unreadMessageCount = JsonUtils.getIntOrDefault(json, "unread_message_count", unreadMessageCount)
        unreadMentionCount = JsonUtils.getIntOrDefault(json, "unread_mention_count", unreadMentionCount)
        invitedAt = JsonUtils.getLongOrDefault(json, "invited_at", invitedAt)
        joinedAt = JsonUtils.getLongOrDefault(json, "joined_ts", joinedAt / 1000) * 1000
        JsonUtils.getStringOrNull(json, "hidden_state")?.let { h ->
            hiddenState = HiddenState.entries.firstOrNull { it.name.equals(h, true) } ?: hiddenState
        }
        JsonUtils.getJsonObjectOrNull(json, "read_receipt")?.entrySet()?.forEach { (userId, ts) ->
            readReceipts[userId] = ts.asLong
        }
        JsonUtils.getJsonObjectOrNull(json, "delivery_receipt")?.entrySet()?.forEach { (userId, ts) ->
            deliveryReceipts[userId] = ts.asLong
        }
        JsonUtils.getJsonObjectOrNull(json, "last_message")?.let {
            lastMessage = BaseMessage.create(context, channelManager, it, url)
        }
        if (json.has("last_message") && json.get("last_message").isJsonNull) lastMessage = null
    }

    @Synchronized
    override fun toJson(json: JsonObject): JsonObject = super.toJson(json).apply {
        addProperty("is_super", isSuper)
        addProperty("is_broadcast", isBroadcast)
        addProperty("is_exclusive", isExclusive)
        addProperty("is_public", isPublic)
        addProperty("is_distinct", isDistinct)
        addProperty("is_template_label_enabled", isTemplateLabelEnabled)
        add("members", com.google.gson.JsonArray().also { a -> memberMap.values.forEach { a.add(it.toJson()) } })
        addProperty("member_count", memberCount)
        addProperty("joined_member_count", joinedMemberCount)
        addProperty("member_state", myMemberState.name.lowercase())
        addProperty("my_role", myRole.value)
        addProperty("is_muted", (myMuteState == MuteState.MUTED).toString())
        addProperty("user_last_read", myLastRead)
        addProperty("unread_message_count", unreadMessageCount)
        addProperty("unread_mention_count", unreadMentionCount)
        addProperty("invited_at", invitedAt)
        addProperty("joined_ts", joinedAt / 1000)
        addProperty("hidden_state", hiddenState.name.lowercase())
        add("read_receipt", JsonObject().also { o -> readReceipts.forEach { (k, v) -> o.addProperty(k, v) } })
        add("delivery_receipt", JsonObject().also { o -> deliveryReceipts.forEach { (k, v) -> o.addProperty(k, v) } })
        lastMessage?.let { add("last_message", it.toJson()) }
    }

    /** A full channel payload that came with an event replaces the channel's state. */
    fun applyChannelJson(json: JsonObject) = updateFromJson(json, true)

    // region members
    fun getMember(userId: String?): app.user.Member? = userId?.let { memberMap[it] }

    fun findMember(member: UserInfo): app.user.Member? = memberMap[member.data.userId]

    /** Adds (or replaces) a member; its receipts start at [timestamp]. Returns the member. */
    fun addMember(member: app.user.Member, timestamp: Long): app.user.Member {
        MemberJoinHandler(this, member, timestamp).invoke(memberMap)
        return member
    }

    fun removeMember(user: UserInfo): app.user.Member? {
        readReceipts.remove(user.data.userId)
        deliveryReceipts.remove(user.data.userId)
        return memberMap.remove(user.data.userId)?.also { memberCount = memberMap.size }
    }

    fun removeInvitedMember(user: UserInfo, timestamp: Long) {
        val member = memberMap[user.data.userId] ?: return
        if (member.state == MemberState.INVITED) removeMember(user)
    }

    fun refreshMemberCount() {
        memberCount = memberMap.size
        joinedMemberCount = memberMap.values.count { it.state == MemberState.JOINED }
    }

    /** Super channels count members on the server; the event's data carries the new counts. */
    fun updateMemberCount(data: JsonObject, timestamp: Long) {
        memberCount = JsonUtils.getIntOrDefault(data, "member_count", memberCount)
        joinedMemberCount = JsonUtils.getIntOrDefault(data, "joined_member_count", joinedMemberCount)
    }

    /** The counts a member count event carries; true when either changed. */
    fun setMemberCount(memberCount: Int, joinedMemberCount: Int): Boolean {
        if (this.memberCount == memberCount && this.joinedMemberCount == joinedMemberCount) return false
        this.memberCount = memberCount
        this.joinedMemberCount = joinedMemberCount
        return true
    }

    fun setMyMemberState(state: MemberState) {
        myMemberState = state
        if (state == MemberState.JOINED && joinedAt == 0L) joinedAt = System.currentTimeMillis()
    }

    fun updateMemberState(state: MemberState) = setMyMemberState(state)

    fun setMuted(user: UserInfo, muted: Boolean) {
        memberMap[user.data.userId]?.isMuted = muted
        if (user.data.userId == context.currentUser?.data?.userId) {
            myMuteState = if (muted) MuteState.MUTED else MuteState.UNMUTED
        }
    }

    fun updateBlockedMember(user: UserInfo, blocked: Boolean): Boolean {
        val member = memberMap[user.data.userId] ?: return false
        if (member.data.isBlockedByMe == blocked) return false
        member.data.isBlockedByMe = blocked
        return true
    }

    fun updateOperators(list: List<UserInfo>, timestamp: Long) {
        operators.clear()
        list.forEach { operators[it.data.userId] = it }
        memberMap.values.forEach { it.role = if (operators.containsKey(it.data.userId)) "operator" else "none" }
    }

    /** True when the typing state of [user] changed. */
    fun setTyping(user: UserInfo, isTyping: Boolean): Boolean =
        if (isTyping) typingUsers.put(user.data.userId, user to System.currentTimeMillis()) == null
        else typingUsers.remove(user.data.userId) != null

    val typingUsersList: List<UserInfo> get() = typingUsers.values.map { it.first }

    /**
     * Drops the users whose typing started more than [timeoutMs] ago (a typing end that never
     * arrived); true when any was dropped.
     */
    fun removeStaleTypingUsers(now: Long, timeoutMs: Long = 10000L): Boolean {
        val stale = typingUsers.filterValues { now - it.second >= timeoutMs }.keys
        stale.forEach { typingUsers.remove(it) }
        return stale.isNotEmpty()
    }
    // endregion

    // region unread and receipts
    fun setUnreadMessageCount(count: Int) { unreadMessageCount = count }
    fun setUnreadMentionCount(count: Int) { unreadMentionCount = count }
    fun updateUnreadMessageCount(count: Int) { unreadMessageCount = count }
    fun updateUnreadMentionCount(count: Int) { unreadMentionCount = count }

    /** Moves [userId]'s read receipt forward to [timestamp]; the current user's read also clears the unread counts. */
    fun updateReadReceipt(timestamp: Long, userId: String, force: Boolean): Boolean {
        val old = readReceipts[userId] ?: 0L
        if (!force && old >= timestamp) return false
        readReceipts[userId] = timestamp
        if (userId == context.currentUser?.data?.userId) {
            if (timestamp > myLastRead) myLastRead = timestamp
            unreadMessageCount = 0
            unreadMentionCount = 0
        }
        return true
    }

    fun updateDeliveryReceipt(timestamp: Long, userId: String): Boolean {
        val old = deliveryReceipts[userId] ?: 0L
        if (old >= timestamp) return false
        deliveryReceipts[userId] = timestamp
        return true
    }

    fun updateDeliveryStatus(timestamp: Long, userId: String): Boolean = updateDeliveryReceipt(timestamp, userId)

    /** A READ event: the reader's receipt moves to the event's time. */
    fun updateReadStatus(event: Member, cacheExisted: Boolean, isCurrentUser: Boolean): Boolean {
        val changed = updateReadReceipt(event.timestamp, event.user.data.userId, false)
        return changed || (isCurrentUser && !cacheExisted)
    }

    /** Marking as unread sets the user's receipt back to just before [timestamp]. */
    fun updateUnreadStatus(timestamp: Long, userId: String, force: Boolean): Boolean =
        updateReadReceipt(timestamp - 1, userId, force)

    /**
     * Marks the channel read up to now: a READ command; its answer moves the current user's receipt,
     * clears the unread counts and tells the handlers (FileMessageTask), then [handler].
     */
    fun markAsRead(handler: CompletionHandler?) {
        channelManager.requestQueue.sendCommand(true, ChannelEnterCommand(url, 1), FileMessageTask(this, handler))
    }

    /**
     * Gets the channel again from the server (not the cache) on the channel manager's worker; the
     * upsert applies it to this instance. [handler] is told on the main thread: no error, or the
     * failure.
     */
    fun fetchChannel(handler: CompletionHandler?) {
        channelManager.channelExecutor.execute {
            val error = try {
                channelManager.getChannel(ChannelType.GROUP, false, url, false)
                null
            } catch (e: ErrorDetail) {
                e
            }
            Dispatcher.dispatch(handler) { it.onResult(error) }
        }
    }

    /** Sending isn't supported in the group channel a feed channel wraps: throws there. */
    fun ensureNotFeed() {
        if (channelManager.getChannelRepository().getChannel(url) is FeedChannel) {
            throw ErrorDetail("Not supported in a feed channel.", 800111)
        }
    }

    /** Checked before a user message is handed to the sender. */
    fun checkSendable() = ensureNotFeed()

    fun getReadReceipt(userId: String): Long = readReceipts[userId] ?: 0L

    /** How many other joined members have not read [message] yet. */
    fun getUnreadMemberCount(message: BaseMessage): Int = memberMap.values.count {
        it.state == MemberState.JOINED && it.data.userId != context.currentUser?.data?.userId &&
            it.data.userId != message.sender?.data?.userId && getReadReceipt(it.data.userId) < message.createdAt
    }
    // endregion

    // region messages
    /**
     * A new message: it becomes the last message when newer, the sender's receipts move to it and,
     * when someone else sent it, the unread counts rise (mentions too). True when the channel changed.
     */
    fun applyReceivedMessage(message: BaseMessage, cacheExisted: Boolean): Boolean {
        var changed = false
        val last = lastMessage
        if (last == null || last.createdAt <= message.createdAt) {
            lastMessage = message
            changed = true
        }
        val senderId = message.sender?.data?.userId
        if (senderId != null) {
            updateReadReceipt(message.createdAt, senderId, false)
            updateDeliveryReceipt(message.createdAt, senderId)
        }
        val mine = senderId != null && senderId == context.currentUser?.data?.userId
        if (!mine && message.createdAt > myLastRead && cacheExisted) {
            unreadMessageCount++
            if (message.isMentioned()) unreadMentionCount++
            changed = true
        }
        if (hiddenState == HiddenState.HIDDEN_ALLOW_AUTO_UNHIDE) {
            hiddenState = HiddenState.UNHIDDEN
            changed = true
        }
        return changed
    }

    fun applyUpdatedMessage(
        message: BaseMessage,
        command: Any?,
        currentUser: UserInfo?,
        isSentByCurrentUser: Boolean,
        cacheExisted: Boolean,
    ): Boolean {
        val last = lastMessage ?: return false
        if (last.messageId != message.messageId || message.updatedAt < last.updatedAt) return false
        lastMessage = message
        return true
    }

    fun removeMessage(messageId: Long): Boolean {
        if (lastMessage?.messageId != messageId) return false
        lastMessage = null
        return true
    }

    fun getValidLastMessage(): BaseMessage? = lastMessage

    fun getLatestMessageRef(): BaseMessage? = lastMessage

    @JvmName("localMessageChunkOf")
    fun getLocalMessageChunk(): TimeRange2? = messageChunk

    fun resetMessageChunk(chunk: TimeRange2?) {
        messageChunk = chunk
        chunkWasReset = chunk == null
    }

    @Volatile
    private var chunkWasReset = false

    /** The chunk was reset to none and none came since: the stored synced range is cleared too. */
    val chunkReset: Boolean get() = chunkWasReset && messageChunk == null

    /** Re-reads my member state from my own entry in the members, as a payload without member_state does. */
    fun refreshState() {
        context.currentUser?.data?.userId?.let { me -> memberMap[me]?.let { myMemberState = it.state } }
    }

    /** Folds [chunk] into the cached chunk when they touch; true when the cached chunk changed. */
    @Synchronized
    fun mergeChunk(chunk: TimeRange2?): Boolean {
        chunk ?: return false
        val current = messageChunk
        if (current == null) {
            messageChunk = TimeRange2(chunk.oldestTs, chunk.latestTs, chunk.prevSyncDone)
            return true
        }
        if (chunk.latestTs < current.oldestTs || chunk.oldestTs > current.latestTs) return false
        val before = TimeRange2(current.oldestTs, current.latestTs, current.prevSyncDone)
        current.merge(chunk)
        return before != current
    }

    fun merge(byLastChunkIfAny: Boolean, chunk: TimeRange2): Boolean = mergeChunk(chunk)

    @Volatile
    private var messageOffset = MessageOffset(0, 0L, 0L)

    fun getMessageOffset(): MessageOffset = messageOffset

    /**
     * Hides the messages before [offset]: a last message created at or before it goes; the
     * collections drop theirs when told the channel changed. [purge] marks a purge rather than a hide.
     */
    fun clearMessages(offset: MessageOffset, purge: Boolean): java.util.concurrent.Future<Unit> {
        messageOffset = offset
        val ts = offset.timestamp()
        if (ts > 0L && (lastMessage?.createdAt ?: Long.MAX_VALUE) <= ts) lastMessage = null
        return java.util.concurrent.CompletableFuture.completedFuture(Unit)
    }

    fun setHiddenState(state: HiddenState) {
        hiddenState = state
    }

    fun updateHiddenState(state: HiddenState) = setHiddenState(state)
    // endregion

    override fun describe(): String = super.describe() + ", isSuper=$isSuper, isDistinct=$isDistinct, " +
        "memberCount=$memberCount, joinedMemberCount=$joinedMemberCount, myMemberState=$myMemberState, " +
        "myRole=$myRole, unreadMessageCount=$unreadMessageCount, unreadMentionCount=$unreadMentionCount, " +
        "myLastRead=$myLastRead, hiddenState=$hiddenState, messageChunk=$messageChunk, lastMessage=$lastMessage"

    companion object {
        /**
         * Runs [block] on the group channel behind [channel]: the channel itself, or the one a feed
         * channel wraps; other channels give null.
         */
        @JvmStatic
        fun <R> runOnGroup(channel: BaseChannel2?, block: (GroupChannel) -> R): R? = when (channel) {
            is GroupChannel -> block(channel)
            is FeedChannel -> block(channel.groupChannel)
            else -> null
        }
    }
}

/** A READ (or unread) event: [user] has read the channel [channelUrl] up to [timestamp]. */
class Member(val user: UserInfo, val timestamp: Long, val channelUrl: String, val channelType: String)
