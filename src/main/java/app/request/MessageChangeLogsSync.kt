/*
 * Downloads message changelogs for one channel in the background and applies them to the local
 * cache page by page. run turns the TokenDataSource into a starting token or timestamp, then calls
 * fetchChangeLogs in a loop. After each page it replaces the token with that page's next token and
 * passes the MessageChangeLogsResult to the observer, until no pages remain or the task stops. A
 * 400111 error refreshes the token source and retries, up to MAX_RETRY_COUNT times per run; other
 * errors are wrapped and rethrown. fetchChangeLogs parses the updated and deleted messages, tracks
 * the newest timestamp among them, upserts the updates and, for active members, deletes the
 * removed ids.
 */
package app.request

import app.channel.OpenChannel
import app.channel.BaseChannel2
import app.channel3.ChannelManager
import app.context.SendbirdContext
import app.log.Logger2
import app.message.BaseMessage
import app.message.ReplyType as MessageQueryParams
import app.message.request.MessageChangeLogsRequest
import app.units.ErrorResponse
import app.units.MessageResponse
import app.units.Outcome
import app.units.SuccessResponse
import app.units.TimestampKey
import com.google.gson.JsonObject
import app.exception.ErrorDetail
import app.exception.InvalidArgumentException
import failures.IllegalStateError
import util.JsonUtils
import socket.OkHttpType
import syncparams.SyncParams
import app.message.params.ParamsFlags as SyncTokenData
import app.token.TokenDataSource

internal class MessageChangeLogsSync(
    context: SendbirdContext,
    channelManager: ChannelManager,
    override val channel: BaseChannel2,
    private val params: SyncParams,
    private val tokenDataSource: TokenDataSource,
) : ChannelSyncBase(context, channelManager) {
    override val name: String = this::class.simpleName ?: ""

    /**
     * Counts 400111 retries across the whole run, not just consecutive ones, and is reset only
     * when run starts.
     */
    private var retryCount = 0

    override fun checkValid() {
        super.checkValid()
        Logger2.dev(">> MessageChangeLogsSync::checkValid()")

        // A start needs a token or a positive defaultTimestamp. A null defaultTimestamp counts as
        // -1, so an empty token with a ts of null or 0 fails with 400111, the same code run
        // handles by refreshing the token.
        if (tokenDataSource.token.isNullOrEmpty() && (tokenDataSource.defaultTimestamp ?: -1) <= 0L) {
            Logger2.dev("token is null or empty (${tokenDataSource.token}) and defaultTimestamp is less than 0 (${tokenDataSource.defaultTimestamp}).")
            throw ErrorDetail(
                "Invalid token and ts",
                400111)
        }
    }

    @Synchronized
    override fun run(observer: Observer<in BackSyncResult>) {
        retryCount = 0

        Logger2.dev(">> MessageChangeLogsSync::run() $this")
        lifeCycle = TaskState.RUNNING

        // A null Outcome from the token source ends run at once, before any request.
        var token = tokenDataSource.toOutcome() ?: return

        var hasMore = true
        try {
            while (hasMore && isRunning) {
                Logger2.dev("retryCount: $retryCount")

                // A negative timestamp start is rejected before any request. The
                // InvalidArgumentException is thrown outside the inner try, so it is not wrapped,
                // and the task ends DISPOSED.
                if (token is TimestampKey && (token.value as Long) < 0) {
                    val exception = InvalidArgumentException(
                        "ts should not be a negative value.")
                    Logger2.warn(exception.message)
                    throw exception
                }

                val resultList = try {
                    fetchChangeLogs(channel, token, params.tokenData, params.queryParams).also {
                        token = MessageResponse(it.token)

                        // An empty next token ends the loop even when has_more is true, since
                        // there would be no token to send for the following page.
                        if (it.token.isEmpty()) {
                            hasMore = false
                            Logger2.dev("token is [${it.token}]. turning off hasMore (actual ${it.hasMore}).")
                        } else {
                            hasMore = it.hasMore
                        }
                    }
                } catch (e: Exception) {
                    Logger2.dev("message changelog api error: $e")
                    // With MAX_RETRY_COUNT 3, the third 400111 in one run is rethrown unchanged
                    // instead of retried. If the refreshed source yields no Outcome, the error is
                    // rethrown at once. Retries skip onNext.
                    if (e is ErrorDetail && e.code == 400111) {
                        tokenDataSource.refresh()
                        token = tokenDataSource.toOutcome() ?: throw e

                        retryCount++
                        if (retryCount >= MAX_RETRY_COUNT) {
                            Logger2.dev("exceeded max retry count.")
                            throw e
                        } else {
                            continue
                        }
                    }
                    throw ErrorDetail(cause = e)
                }

                observer.onNext(resultList)
            }
        } finally {
            // If hasMore is still true, the loop stopped early or failed, so the task is DISPOSED;
            // it ends DONE only after the last page.
            if (hasMore) {
                lifeCycle = TaskState.DISPOSED
            } else {
                lifeCycle = TaskState.DONE
            }
        }
        Logger2.dev("retryCount: $retryCount")
    }

    /**
     * Requests the message changelogs and applies the updated and deleted messages to the local cache.
     */
    @Throws(Exception::class)
    fun fetchChangeLogs(channel: BaseChannel2, token: Outcome, syncToken: SyncTokenData, queryParams: MessageQueryParams): MessageChangeLogsResult {
        // The first argument flags open channels.
        val request = MessageChangeLogsRequest(
            channel is OpenChannel,
            channel.url,
            token,
            syncToken,
            queryParams,
            OkHttpType.BACK_SYNC)

        when (val response = requestOrThrow(request)) {
            is SuccessResponse -> {
                val json = response.value as JsonObject

                val updatedMessages = mutableListOf<BaseMessage>()
                val deletedIds = mutableListOf<Long>()

                // For example, an updated message with createdAt 100 and updatedAt 250 plus a
                // deletion with deleted_at 300 give a timestamp of 300; an empty page gives 0.
                var latestUpdatedTs = 0L
                val updateTimestampLock = object {}

                val updated = JsonUtils.getJsonObjectList(json, "updated")
                updated.forEach {
                    // An entry for which BaseMessage.create returns null is left out of both the
                    // list and the timestamp.
                    BaseMessage.create(
                        context, channelManager, it as JsonObject, channel.url, channel.type
                    )?.let { message ->
                        updatedMessages.add(message)
                        synchronized(updateTimestampLock) {
                            val latestTs = maxOf(message.createdAt, message.updatedAt)
                            if (latestUpdatedTs < latestTs) {
                                latestUpdatedTs = latestTs
                            }
                        }
                    }
                }

                val deleted = JsonUtils.getJsonObjectList(json, "deleted")
                deleted.forEach {
                    JsonUtils.getLongOrNull(it as JsonObject, "deleted_at")?.let { latestTs ->
                        synchronized(updateTimestampLock) {
                            if (latestUpdatedTs < latestTs) {
                                latestUpdatedTs = latestTs
                            }
                        }
                    }
                }

                // A deleted entry without message_id still counts toward the timestamp if it has
                // deleted_at, but it adds no id.
                deleted.forEach {
                    JsonUtils.getLongOrNull(it as JsonObject, "message_id")?.let { messageId ->
                        deletedIds.add(messageId)
                    }
                }

                val result = MessageChangeLogsResult(
                    updatedMessages,
                    deletedIds,
                    JsonUtils.getBooleanOrDefault(json, "has_more", false),
                    JsonUtils.getStringOrDefault(json, "next", ""),
                    latestUpdatedTs
                )

                // Updates are stored for every caller, deletions only for an active member, with
                // the ids passed as strings.
                channelManager.channelRepository.upsertMessages(channel, result.updatedMessages)
                if (channel.isActiveMember) {
                    channelManager.channelRepository.deleteAllByIds(channel.url, result.deletedMessageIds.map { it.toString() })
                }

                return result
            }
            is ErrorResponse -> throw response.exception
            else -> throw IllegalStateError(0x0c)
        }
    }

    override fun toString() = "MessageChangeLogsSync(channel=${channel.url}, params=$params, tokenDataSource=$tokenDataSource) ${super.toString()}"

    companion object {
        private const val MAX_RETRY_COUNT = 3
    }
}
