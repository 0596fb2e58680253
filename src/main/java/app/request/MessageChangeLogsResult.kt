package app.request

import app.message.BaseMessage

/**
 * timestamp is the largest createdAt, updatedAt or deleted_at in the page, or 0 if the page
 * has none.
 */
data class MessageChangeLogsResult(
    val updatedMessages: List<BaseMessage>,
    val deletedMessageIds: List<Long>,
    val hasMore: Boolean,
    val token: String,
    val timestamp: Long,
) : BackSyncResult
