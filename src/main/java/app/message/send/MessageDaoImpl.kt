/*
 * Stores chat messages in the SQLite table sendbird_message_table and reads them back. Each row
 * holds searchable columns (channel URL, ids, timestamps, status, type) plus the whole message
 * serialized in serialized_data. Writes use the writer connection, and most multi-row changes go
 * through inTransaction so they commit together. Reads use the reader connection:
 * createStatusQuery and createLoadQuery build a filter, queryMessages runs it, and cursorToMessage
 * decodes each row. toContentValues turns a message into columns for upsert2 and updateMessage;
 * upsert2 matches a stored row by server id first, then by request id, and inserts only when
 * neither is found.
 */
package app.message.send

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.util.Log
import app.chat.MultiActionLambda
import app.channel.BaseChannel2
import app.channel.ChannelType
import app.channel.FeedChannel
import app.channel.GroupChannel
import app.message.MessageType2
import app.channel.callbacks.SwitchLambda
import app.channel2.ChannelTimestampQuery
import app.channel2.CursorMessageFiller
import app.compose.MultiLambda
import app.dao.InClauseTransform
import dao.MessageDao
import app.database.BaseDao
import util.JsonUtils
import app.log.LogCategory
import app.log.Logger2
import app.message.AdminMessage
import app.message.BaseMessage
import app.message.FileMessage
import app.message.FileMessage2
import app.message.MultipleFilesMessage
import app.message.NotificationStatus
import app.message.ReplyType
import app.message.SendingStatus
import app.message.UserMessage
import com.sendbird.android.params.MessageListParams
import app.schema.MessageColumns
import app.serial.AttrResolver
import app.user.UserInfo
import app.user.UserInfoFull
import app.user.UserInfoLite
import app.user.UserInfoSnapshot
import chat.init.SendbirdChat
import poll.MessageExtra

/**
 * Rebuilds one object from the current cursor row by decoding its serialized_data blob; the caller
 * must already have moved the cursor onto a row. withSenderInfo should be true only when the query
 * joined the user table, since the sender columns come from that join.
 */
fun cursorToMessage(cursor: Cursor, withSenderInfo: Boolean): BaseMessage? {
    // getColumnIndexOrThrow throws IllegalArgumentException if the query did not select
    // serialized_data, so every caller's column list must include it.
    val bytes = cursor.getBlob(cursor.getColumnIndexOrThrow("serialized_data"))
    // The stored row is decoded according to the requested type, here always a message.
    return when (BaseMessage::class) {
        GroupChannel::class, FeedChannel::class, BaseChannel2::class -> {
            val obj = AttrResolver.toJsonObject(bytes, true)
            val channel = if (obj == null) null else {
                val channelType = JsonUtils.getStringOrNull(obj, "channel_type")
                if (channelType == null) null else {
                    SendbirdChat.chatContext(false).channelManager().createChannelInstance(
                        ChannelType.from(channelType),
                        obj,
                    )
                }
            }
            if (channel != null) {
                val long = cursor.getLong(cursor.getColumnIndexOrThrow("synced_range_oldest"))
                val long2 = cursor.getLong(cursor.getColumnIndexOrThrow("synced_range_latest"))
                // A bound of zero or less means no synced range was saved, so the chunk is reset;
                // otherwise both bounds and the previous-done flag are restored together.
                if (long <= 0L || long2 <= 0L) {
                    when (channel.getChannelType()) {
                        ChannelType.GROUP -> {
                            (channel as GroupChannel).resetMessageChunk(null)
                        }
                        ChannelType.FEED -> {
                            (channel as FeedChannel).groupChannel.resetMessageChunk(null)
                        }
                        else -> Unit
                    }
                } else {
                    // The flag is stored as an integer, and only the value 1 counts as true.
                    val prevDone = cursor.getInt(cursor.getColumnIndexOrThrow("synced_range_prev_done")) == 1
                    GroupChannel.runOnGroup(
                        channel,
                        ChannelTimestampQuery(long, long2, prevDone),
                    )
                }
                // An IllegalStateException while reading rowid is logged rather than thrown, and
                // the rowid is then left unset on the channel.
                val rowId: Long? = try {
                    cursor.getLong(cursor.getColumnIndexOrThrow("rowid"))
                } catch (e: IllegalStateException) {
                    Logger2.error("Failed to get rowId from cursor: ${Log.getStackTraceString(e)}")
                    null
                }
                rowId?.let { channel.rowId = it }
            }
            channel as? BaseMessage
        }
        UserMessage::class, FileMessage2::class, AdminMessage::class, BaseMessage::class -> {
            (AttrResolver.deserialize(BaseMessage.serializer, bytes) as BaseMessage?)
                ?.also {
                    // CursorMessageFiller gets the same cursor row, which carries sender columns
                    // only when the query used the joined table.
                    if (withSenderInfo) {
                        CursorMessageFiller.fill(cursor, it)
                    }
                }
        }
        UserInfo::class, UserInfoLite::class, UserInfoFull::class, UserInfoSnapshot::class -> {
            AttrResolver.toJsonObject(bytes, true)
                ?.let { UserInfo(SendbirdChat.chatContext(true).context, it) } as? BaseMessage
        }
        else -> null
    }
}

/** Runs [block] in one transaction of [db]: it commits only when the block returns normally. */
private fun <T> inTransaction(db: SQLiteDatabase, block: () -> T): T {
    // Android nests transactions, so when this runs inside another inTransaction call it joins the
    // outer one. An inner block that throws skips setTransactionSuccessful, and that makes the
    // whole outer transaction roll back.
    db.beginTransaction()
    try {
        // If block throws, setTransactionSuccessful is skipped, so endTransaction in the finally
        // clause rolls back every change the block made.
        return block().also { db.setTransactionSuccessful() }
    } finally {
        db.endTransaction()
    }
}

/** Whether [db]'s message table holds a row matching [selection]. */
private fun hasRow(db: SQLiteDatabase, selection: String, args: Array<String>): Boolean =
    DatabaseUtils.queryNumEntries(db, "sendbird_message_table", selection, args) > 0

/**
 * Builds the base filter for one sending status, optionally limited to one channel; a null
 * channelUrl matches every channel. With withSenderInfo the message table is left-outer-joined to
 * the user table on the sender id, so a message whose sender has no user row is still returned,
 * with empty user columns.
 */
fun createStatusQuery(channelUrl: String?, status: SendingStatus, withSenderInfo: Boolean): SQLiteQueryBuilder {
    return SQLiteQueryBuilder().apply {
        setTables(
            if (withSenderInfo) {
                "sendbird_message_table LEFT OUTER JOIN sendbird_user_table ON sendbird_message_table.sender_user_id = sendbird_user_table.user_id"
            } else {
                "sendbird_message_table"
            },
        )
        appendWhere("sending_status = ")
        // appendWhereEscapeString quotes the value and doubles any single quotes inside it, so the
        // status and the URL become SQL literals rather than SQL text.
        appendWhereEscapeString(status.value)
        if (channelUrl != null) {
            appendWhere(" AND ")
            appendWhere("channel_url = ")
            appendWhereEscapeString(channelUrl)
        }
    }
}

/**
 * Adds the MessageListParams filters to the filter for succeeded messages in the channel. Each
 * filter is added only when the params ask for it, and the clauses are joined with AND. Pending
 * and failed messages never come back from this query.
 */
fun createLoadQuery(channel: BaseChannel2, params: MessageListParams, withSenderInfo: Boolean): SQLiteQueryBuilder {
    return createStatusQuery(channel.url, SendingStatus.SUCCEEDED, withSenderInfo).apply {
        val type = params.messageTypeFilter
        if (type != MessageType2.ALL) {
            appendWhere(" AND ")
            appendWhere("message_type = ")
            appendWhereEscapeString(type.value)
        }
        val senderUserIdsFilter = params.senderUserIds
        // A null list leaves senders unfiltered, while an empty list produces "IN ()". Rows with a
        // null sender_user_id are always excluded by this clause.
        if (senderUserIdsFilter != null) {
            val senderUserIds = senderUserIdsFilter.joinToString(
                ",",
                "(",
                ")",
                transform = InClauseTransform.INSTANCE,
            )
            appendWhere(" AND ")
            appendWhere("sender_user_id IS NOT NULL AND sender_user_id IN $senderUserIds")
        }
        val mCustomTypes = params.customTypes
        // An empty set, or one containing the wildcard "*", means any custom type, so no clause is
        // added. For example, {"a","*"} adds nothing.
        if (mCustomTypes.isNotEmpty() && !mCustomTypes.contains("*")) {
            val types = mCustomTypes.toList().joinToString(
                ",",
                "(",
                ")",
                transform = InClauseTransform.INSTANCE,
            )
            appendWhere(" AND ")
            appendWhere("custom_type IS NOT NULL AND custom_type IN $types")
        }
        // NONE keeps only top-level messages (parent_message_id 0 or less). ONLY_REPLY_TO_CHANNEL
        // also keeps replies flagged to show in the channel. Any other reply type adds no clause.
        when (params.replyType) {
            ReplyType.NONE -> {
                appendWhere(" AND ")
                appendWhere("parent_message_id <= 0")
            }
            ReplyType.ONLY_REPLY_TO_CHANNEL -> {
                appendWhere(" AND ")
                // The parentheses keep the OR from binding to the earlier AND clauses; without
                // them, every reply flagged to the channel would match regardless of channel or
                // status.
                appendWhere("(")
                appendWhere("parent_message_id <= 0")
                appendWhere(" OR ")
                appendWhere("is_reply_to_channel = 1")
                appendWhere(")")
            }
            else -> Unit
        }
    }
}

/**
 * writer and reader are kept untyped by BaseDao and cast to SQLiteDatabase at each use, so both
 * must be SQLiteDatabase instances or every method throws ClassCastException.
 */
class MessageDaoImpl(
    writer: Any?,
    reader: Any?
) : BaseDao(writer, reader), MessageDao {
    /**
     * Removes every row of the message table in all channels, outside any transaction.
     */
    override fun clear() {
        Logger2.log(LogCategory.DB, ">> MessageDaoImpl::clear()")
        (writer as SQLiteDatabase)
            .delete(
                "sendbird_message_table",
                null as String?,
                null as Array<out String?>?
            )
    }

    /**
     * Counts rows for one channel, and with a status also for that status only; a null
     * sendingStatus counts all statuses. The count stays 0 when the cursor is null or has no row.
     */
    fun countMessages(channelUrl: String?, sendingStatus: SendingStatus?): Int {
        Logger2.log(
            LogCategory.DB,
            ">> MessageDaoImpl::count(). channelUrl: $channelUrl, sendingStatus: $sendingStatus"
        )
        var count = 0
        val str: String
        val queryParams: Array<String?>
        if (sendingStatus == null) {
            str = "channel_url = ?"
            queryParams = arrayOf(channelUrl)
        } else {
            str = "channel_url = ? AND sending_status = ?"
            queryParams = arrayOf(channelUrl, sendingStatus.value)
        }
        val sqlQuery = "SELECT COUNT(*) FROM sendbird_message_table WHERE $str"
        (reader as SQLiteDatabase)
            .rawQuery(sqlQuery, queryParams)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0)
                }
            }
        Logger2.log(LogCategory.DB, ">> MessageDaoImpl::count(). count: $count")
        return count
    }

    /**
     * Deletes each channel's rows, optionally only those with one status, and returns the number
     * of rows deleted together with the total serialized size they took.
     */
    fun deleteByChannelUrls(
        channelUrls: List<String>,
        sendingStatus: SendingStatus?
    ): Pair<Int, Long> {
        Logger2.log(
            LogCategory.DB,
            ">> MessageDaoImpl::deleteAll(), channelUrl size=" + channelUrls.size + ", sendingStatus=" + sendingStatus
        )
        val db = writer as SQLiteDatabase
        // The result is the number of rows deleted and the bytes their stored messages took.
        return inTransaction(db) {
            var count = 0
            var bytes = 0L
            for (channelUrl in channelUrls) {
                val where = if (sendingStatus == null) "channel_url = ?" else "channel_url = ? AND sending_status = ?"
                val args = if (sendingStatus == null) arrayOf(channelUrl) else arrayOf(channelUrl, sendingStatus.value)
                // The size is summed before the delete with the same where clause, so it covers
                // exactly the rows removed. For example, rows of 120 and 80 bytes add 200 to
                // bytes. TOTAL returns 0 rather than NULL when no row matches.
                db.rawQuery("SELECT TOTAL(LENGTH(serialized_data)) FROM sendbird_message_table WHERE $where", args).use {
                    if (it.moveToFirst()) bytes += it.getLong(0)
                }
                count += db.delete("sendbird_message_table", where, args)
            }
            Pair(count, bytes)
        }
    }

    /**
     * Deletes, in one transaction, whatever the MultiActionLambda block removes for the channels
     * given. The result is the block's return value read as a Number; an empty list returns 0
     * without opening a transaction.
     */
    fun deleteAllBefore(channelUrlByOffset: List<String>): Int {
        Logger2.log(LogCategory.DB, "deleteAllBefore in channelUrlsToOffset: $channelUrlByOffset")
        if (channelUrlByOffset.isEmpty()) {
            return 0
        }
        // The result is one OR clause per URL, each quoted by sqlEscapeString: ["a","b"] gives
        // (channel_url = 'a') OR (channel_url = 'b').
        val whereClause = channelUrlByOffset.joinToString(
            " OR ",
            transform = { "(channel_url = ${DatabaseUtils.sqlEscapeString(it)})" },
        )
        val db = writer as SQLiteDatabase
        return (inTransaction(db, MultiActionLambda(4, this, whereClause)) as Number)
            .toInt()
    }

    /**
     * Deletes one row per message id in the channel, all in one transaction, and returns the total
     * number of rows removed. A repeated id adds 0 the second time, because its row is already
     * gone.
     */
    fun deleteAllByIds(channelUrl: String, messageIds: List<Long>): Int {
        Logger2.log(
            LogCategory.DB,
            ">> MessageDaoImpl::deleteAllByIds(), url: $channelUrl, size=${messageIds.size}"
        )
        if (messageIds.isEmpty()) {
            return 0
        }
        val db = writer as SQLiteDatabase
        return inTransaction(db) {
            messageIds.sumOf { id ->
                db.delete("sendbird_message_table", "channel_url = ? AND message_id = ?", arrayOf(channelUrl, id.toString()))
            }
        }
    }

    /**
     * Returns the pending messages left after the delete. force selects which pending rows count
     * as invalid, as the log line shows it being the auto-resend setting.
     */
    fun deleteInvalidAndLoadPending(force: Boolean): List<BaseMessage?> {
        Logger2.log(
            LogCategory.DB,
            "deleteInvalidAndLoadAllPendingMessages. autoResendEnabled=$force"
        )
        val db = writer as SQLiteDatabase
        // A pending message that will not be resent is invalid: with auto-resend on, those not
        // registered for it; with auto-resend off, all of them. The ones left are loaded.
        return inTransaction(db) {
            val where = if (force) "sending_status = ? AND auto_resend_registered = 0" else "sending_status = ?"
            db.delete("sendbird_message_table", where, arrayOf(SendingStatus.PENDING.value))
            // The reload runs after the delete inside the same transaction, so the list does not
            // contain the rows just removed.
            loadPendingMessages()
        }
    }

    /**
     * Null entries are dropped, and so are messages with no matching row, so the result can be
     * shorter than localMessages.
     */
    fun deleteLocalMessages2(
        channelUrl: String,
        localMessages: List<BaseMessage?>
    ): List<BaseMessage?> {
        Logger2.log(LogCategory.DB, ">> MessageDaoImpl::deleteLocalMessages()")
        val db = writer as SQLiteDatabase
        // Local messages have no server id yet, so their rows are found by request id; the
        // result holds the ones whose row was there.
        return inTransaction(db) {
            localMessages.filter { message ->
                message != null && db.delete(
                    "sendbird_message_table",
                    "channel_url = ? AND request_id = ?",
                    arrayOf(channelUrl, message.requestId),
                ) > 0
            }
        }
    }

    /**
     * Looks up one message by server id within a channel and returns null when no row matches. The
     * column list has to match the table choice, because the sender columns exist only in the
     * joined table.
     */
    fun getMessage2(messageId: Long, channelUrl: String, withSenderInfo: Boolean): BaseMessage? {
        Logger2.log(LogCategory.DB, ">> MessageDaoImpl::getMessage()")
        val selectionArgs: Array<String?> = arrayOf<String?>(channelUrl, messageId.toString())
        val str: String =
            if (withSenderInfo) "sendbird_message_table LEFT OUTER JOIN sendbird_user_table ON sendbird_message_table.sender_user_id = sendbird_user_table.user_id" else "sendbird_message_table"
        val strArr: Array<String>? =
            if (withSenderInfo) MessageColumns.columnsWithSender else MessageColumns.columns
        val db = reader as SQLiteDatabase
        val cursorQuery: Cursor? = db.query(
            str,
            strArr,
            "channel_url = ? AND message_id = ?",
            selectionArgs,
            null as String?,
            null,
            null as String?
        )
        if (cursorQuery != null) {
            cursorQuery.use { cursor ->
                var result: BaseMessage? = null
                // An empty cursor reports itself as after-last, so no row leaves result null.
                // Otherwise the cursor is moved onto the first row before decoding, because
                // cursorToMessage reads the current row.
                if (!cursor.isAfterLast) {
                    cursor.moveToFirst()
                    result = cursorToMessage(cursor, withSenderInfo)
                }
                // Returning from inside use still closes the cursor.
                return result
            }
        }
        return null
    }

    /**
     * Returns failed messages from every channel, oldest first, with no limit and no sender
     * columns.
     */
    fun loadFailedMessages(): ArrayList<BaseMessage?> {
        Logger2.log(LogCategory.DB, "loadAllFailedMessages")
        return queryMessages(
            createStatusQuery(null, SendingStatus.FAILED, false),
            "created_at ASC",
            -1
        )
    }

    /**
     * Returns pending messages from every channel, oldest first; deleteInvalidAndLoadPending calls
     * this after it deletes.
     */
    fun loadPendingMessages(): ArrayList<BaseMessage?> {
        Logger2.log(LogCategory.DB, "loadAllPendingMessages")
        return queryMessages(
            createStatusQuery(null, SendingStatus.PENDING, false),
            "created_at ASC",
            -1
        )
    }

    /**
     * Runs a prepared builder on the reader connection and decodes every row in the given order.
     * The builder's appendWhere text is the whole filter, so no extra selection or arguments are
     * passed. A limit below 0 means no LIMIT clause. Rows that decode to null are skipped, so the
     * list can be shorter than the limit.
     */
    fun queryMessages(
        builder: SQLiteQueryBuilder,
        order: String? = null,
        limit: Int = -1,
        withSenderInfo: Boolean = false
    ): ArrayList<BaseMessage?> {
        Logger2.log(
            LogCategory.DB,
            "loadMessage(), query builder: $builder, order: $order, limit: $limit"
        )
        val result: ArrayList<BaseMessage?> = ArrayList<BaseMessage?>()
        val cursorQuery: Cursor? = builder.query(
            reader as SQLiteDatabase,
            if (withSenderInfo) MessageColumns.columnsWithSender else MessageColumns.columns,
            null as String?,
            null,
            null,
            null,
            order,
            if (limit >= 0) limit.toString() else null
        )
        if (cursorQuery != null) {
            cursorQuery.use { cursor ->
                if (!cursor.isAfterLast) {
                    cursor.moveToFirst()
                }
                // The loop walks every row once; with no rows the first check is already true and
                // the list stays empty.
                while (!cursor.isAfterLast) {
                    val message = cursorToMessage(cursor, withSenderInfo)
                    if (message != null) {
                        result.add(message)
                    }
                    cursor.moveToNext()
                }
            }
        }
        Logger2.log(LogCategory.DB, "++ total fetched message size=${result.size}")
        return result
    }

    /**
     * Loads up to previousResultSize messages before messageTimestamp and up to nextResultSize
     * after it, and returns them oldest first. Each side is a separate query on the same filters.
     * For example, with ts=100, 2 previous and 2 next, and rows at 90, 95, 98, 100, 103, 107: next
     * gives 103 and 107, equal gives 100, and previous gives 98 and 95 reversed to 95 and 98. The
     * merged list is 95, 98, 100, 103, 107.
     */
    fun loadMessages3(
        messageTimestamp: Long,
        channel: BaseChannel2,
        loadParams: MessageListParams,
        withSenderInfo: Boolean
    ): List<BaseMessage?> {
        Logger2.log(
            LogCategory.DB,
            ">> MessageDaoImpl::loadMessages(), ts=$messageTimestamp, channel: ${channel.url}, params: $loadParams"
        )
        val mergedMessages: MutableList<BaseMessage?> = ArrayList<BaseMessage?>()
        val nextSize = loadParams.nextResultSize
        if (nextSize > 0) {
            val query = createLoadQuery(channel, loadParams, withSenderInfo)
            query.appendWhere(" AND ")
            // messageTimestamp is a Long, so it goes into the SQL as a plain number.
            query.appendWhere("created_at > $messageTimestamp")
            val nextMessages = queryMessages(query, "created_at ASC", nextSize, withSenderInfo)
            Logger2.log(
                LogCategory.DB,
                ">> MessageDaoImpl::loadMessages(). nextResultSize: $nextSize, listSize: ${nextMessages.size}"
            )
            mergedMessages.addAll(nextMessages)
        }
        // && binds tighter than ||, so rows exactly at the timestamp are included when both sizes
        // are positive, or whenever inclusive is set.
        if (loadParams.previousResultSize > 0 && loadParams.nextResultSize > 0 || loadParams.inclusive) {
            val query = createLoadQuery(channel, loadParams, withSenderInfo)
            query.appendWhere(" AND ")
            query.appendWhere("created_at = $messageTimestamp")
            val equalMessages = queryMessages(query, "created_at ASC", -1, withSenderInfo)
            Logger2.log(
                LogCategory.DB,
                ">> MessageDaoImpl::loadMessages(). equals listSize: " + equalMessages.size
            )
            // Inserting at index 0 places the equal rows before the later ones that are already in
            // the list.
            mergedMessages.addAll(0, equalMessages)
        }
        val prevSize = loadParams.previousResultSize
        if (prevSize > 0) {
            val query = createLoadQuery(channel, loadParams, withSenderInfo)
            query.appendWhere(" AND ")
            query.appendWhere("created_at < $messageTimestamp")
            // A channel that yields no offset timestamp falls back to 0, which adds no lower
            // bound.
            val ts = GroupChannel.runOnGroup(
                channel,
                { it.getMessageOffset().timestamp() }
            ) ?: 0L
            if (ts > 0L) {
                query.appendWhere(" AND ")
                // Only rows newer than the channel's message offset timestamp are returned, so
                // older rows stay hidden even though they are still stored.
                query.appendWhere("created_at > $ts")
            }
            // Sorting newest first with the limit picks the prevSize rows nearest the timestamp;
            // reversing puts them back oldest first before they are prepended.
            val prevMessages = queryMessages(query, "created_at DESC", prevSize, withSenderInfo)
                .reversed()
            Logger2.log(
                LogCategory.DB,
                ">> MessageDaoImpl::loadMessages(). prevResultSize: $prevSize, listSize: ${prevMessages.size}"
            )
            mergedMessages.addAll(0, prevMessages)
        }
        Logger2.log(
            LogCategory.DB,
            ">> MessageDaoImpl::loadMessages(). total size: " + mergedMessages.size
        )
        // reverse flips the whole merged list to newest first after all three parts are assembled.
        return if (loadParams.reverse) mergedMessages.reversed() else mergedMessages
    }

    /**
     * Maps an object to table columns. serialized_data holds the full object, and the other
     * columns only make rows searchable, so both must be written together to stay in step.
     */
    fun toContentValues(content: BaseMessage): ContentValues {
        val values: ContentValues = ContentValues()
        // The columns written depend on the stored type, here always a message.
        when (BaseMessage::class) {
            GroupChannel::class, FeedChannel::class, BaseChannel2::class -> {
                val channel = (content as Any) as BaseChannel2
                GroupChannel.runOnGroup(
                    channel,
                    SwitchLambda(8, values)
                )
                values.put("serialized_data", BaseChannel2.serializer.serialize(channel))
                values.put("channel_type", channel.channelType.value)
            }
            UserMessage::class, FileMessage2::class, MultipleFilesMessage::class, AdminMessage::class, BaseMessage::class -> {
                values.put("channel_url", content.channelUrl)
                values.put("channel_type", content.channelType.value)
                values.put("message_id", content.messageId)
                values.put("request_id", content.requestId)
                values.put("created_at", content.createdAt)
                values.put("updated_at", content.updatedAt)
                values.put("sending_status", content.sendingStatus.value)
                values.put("notification_message_status", content.notificationStatus.value)
                values.put("custom_type", content.customType)
                // A message without a sender stores an empty string, not NULL; the "IS NOT NULL"
                // in createLoadQuery's sender filter does not exclude such rows.
                values.put(
                    "sender_user_id",
                    content.sender?.data?.userId ?: ""
                )
                // Types other than user, file and admin messages store an empty message_type,
                // which no MessageType2 value other than ALL will match in createLoadQuery.
                values.put(
                    "message_type",
                    when (content) {
                        is UserMessage -> MessageType2.USER.value
                        is FileMessage -> MessageType2.FILE.value
                        is AdminMessage -> MessageType2.ADMIN.value
                        else -> ""
                    }
                )
                values.put("parent_message_id", content.parentMessageId)
                values.put("is_reply_to_channel", content.isReplyToChannel)
                // A message without a poll stores 0 in poll_id.
                values.put(
                    "poll_id",
                    content.poll?.pollId ?: 0L
                )
                values.put("serialized_data", BaseMessage.serializer.serialize(content))
                values.put("auto_resend_registered", content.autoResendRegistered)
            }
            UserInfo::class, UserInfoLite::class, UserInfoFull::class, UserInfoSnapshot::class -> {
                val userInfo = (content as Any) as UserInfo
                values.put("user_id", userInfo.data.userId)
                values.put("user_nickname", userInfo.data.nickname)
                values.put("user_plain_profile_url", userInfo.user.plainProfileUrl)
                values.put("user_require_auth", userInfo.user.requireAuth)
                values.put("user_updated_at", 0L)
                values.put("user_hash", userInfo.userHash())
                values.put("serialized_data", userInfo.toSerializedData())
            }
            else -> Unit
        }
        return values
    }

    /**
     * Rewrites the stored row of this message id only when the stored updated_at is not newer than
     * the message's. The result is BaseDao.update's return value. For example, a stored row at 200
     * is left alone by a message at 150 and is rewritten by one at 200 or later.
     */
    fun updateMessage(channelUrl: String, message: BaseMessage): Long {
        return update(
            "sendbird_message_table",
            toContentValues(message),
            "channel_url = ? AND updated_at <= ? AND message_id = ?",
            arrayOf(
                channelUrl,
                message.updatedAt.toString(),
                message.messageId.toString()
            ),
        )
    }

    /**
     * Sets messageStatus on every message in the channel created at or before ts whose status
     * differs from it.
     */
    fun updateNotificationStatusBefore(
        channelUrl: String,
        ts: Long,
        messageStatus: NotificationStatus
    ): Boolean {
        Logger2.log(
            LogCategory.DB,
            "updateAllNotificationStatusBefore in channel: $channelUrl, ts: $ts, messageStatus: $messageStatus"
        )
        val db = writer as SQLiteDatabase
        // The status is also inside each stored message, so the messages are read, changed and
        // written back whole; true when any was changed.
        return inTransaction(db) {
            val query = SQLiteQueryBuilder().apply {
                setTables("sendbird_message_table")
                appendWhere("channel_url = ")
                appendWhereEscapeString(channelUrl)
                appendWhere(" AND created_at <= $ts AND notification_message_status != ")
                appendWhereEscapeString(messageStatus.value)
            }
            // These rows come straight from the table, so each message's updated_at equals the
            // stored value and the updated_at check in updateMessage lets every write through.
            val messages = queryMessages(query).filterNotNull()
            messages.forEach { message ->
                message.notificationStatus = messageStatus
                updateMessage(channelUrl, message)
            }
            messages.isNotEmpty()
        }
    }

    /**
     * Returns either the value from updateMessage, an update's row count, or the row id of a new
     * insert. SQLiteDatabase.insert returns -1 on failure.
     */
    fun upsert2(channelUrl: String, message: BaseMessage): Long {
        Logger2.log(
            LogCategory.DB,
            ">> MessageDaoImpl::upsert() messageId:[" + message.messageId + "], requestId: [" + message.requestId + "]"
        )
        val contentValues = toContentValues(message)
        val db = writer as SQLiteDatabase
        // A message already stored under its id is updated (unless the stored copy is newer); a
        // sent message replaces its local row of the same request id; anything else is inserted.
        return inTransaction(db) {
            val idArgs = arrayOf(channelUrl, message.messageId.toString())
            val requestArgs = arrayOf(channelUrl, message.requestId)
            when {
                // A messageId of 0 or less means the server has not assigned an id, so the id
                // lookup is skipped.
                message.messageId > 0L && hasRow(db, "channel_url = ? AND message_id = ?", idArgs) ->
                    updateMessage(channelUrl, message)
                // This match lets a message that was stored locally before sending take over its
                // own row once the server's copy arrives, instead of adding a second row. An empty
                // requestId skips the lookup.
                message.requestId.isNotEmpty() && hasRow(db, "channel_url = ? AND request_id = ?", requestArgs) ->
                    db.update("sendbird_message_table", contentValues, "channel_url = ? AND request_id = ?", requestArgs).toLong()
                else -> db.insert("sendbird_message_table", null, contentValues)
            }
        }
    }

    /**
     * Upserts every non-null message in one outer transaction. Each nested upsert2 joins it, so
     * the batch commits together. The result is true for any non-empty list, even one that holds
     * only nulls, and false only for an empty list.
     */
    fun upsertAll2(channelUrl: String, messages: List<BaseMessage?>): Boolean {
        if (messages.isEmpty()) {
            return false
        }
        Logger2.log(
            LogCategory.DB,
            ">> MessageDaoImpl::upsertAll() count: " + messages.size
        )
        return inTransaction(writer as SQLiteDatabase) {
            messages.forEach { message -> if (message != null) upsert2(channelUrl, message) }
            true
        }
    }

    /**
     * SQLite rejects VACUUM inside a transaction, so this runs directly on the writer and must not
     * be called from inside an inTransaction block.
     */
    fun vacuum() {
        Logger2.log(LogCategory.DB, ">> MessageDaoImpl::vacuum()")
        val db = writer as SQLiteDatabase
        db.execSQL("VACUUM")
    }

    /**
     * Null entries are skipped, and each remaining message is deleted by the key chosen from its
     * messageId, all in one transaction.
     */
    fun deleteMessagesInChannel(channelUrl: String, messages: List<BaseMessage?>) {
        val db = writer as SQLiteDatabase
        // A sent message's row is found by its id, a local one's by its request id.
        inTransaction(db) {
            messages.filterNotNull().forEach { message ->
                if (message.messageId > 0L) {
                    db.delete("sendbird_message_table", "channel_url = ? AND message_id = ?", arrayOf(channelUrl, message.messageId.toString()))
                } else {
                    db.delete("sendbird_message_table", "channel_url = ? AND request_id = ?", arrayOf(channelUrl, message.requestId))
                }
            }
        }
    }

    /**
     * Runs the MultiLambda block on the writer inside one transaction, so its changes commit
     * together or roll back if it throws.
     */
    fun updatePollInfo(messageId: String, pollInfo: MessageExtra) {
        inTransaction(writer as SQLiteDatabase, MultiLambda(this, messageId, pollInfo, 11))
    }

    /**
     * Like updatePollInfo, with a different MultiLambda code; its changes commit together or roll
     * back if it throws.
     */
    fun updateReactionInfo(messageId: String, reactionInfo: MessageExtra) {
        inTransaction(writer as SQLiteDatabase, MultiLambda(this, messageId, reactionInfo, 12))
    }
}
