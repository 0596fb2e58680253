/*
 * Pages through group channel changelogs, saving each page and passing it to an observer until the
 * server reports no more pages or the task stops running. run starts from the token data source's
 * outcome and calls fetchChangeLogs in a loop, feeding each response's next token into the
 * following request. fetchChangeLogs sends one blocking request through the inherited
 * requestOrThrow, upserts the updated channels, deletes the removed ones and wraps both lists in a
 * ChannelChangelogs result. A 400111 error causes a token refresh and a limited retry, and the
 * lifecycle ends as DONE or DISPOSED depending on whether pages remained.
 */
package app.request

import app.channel2.Scope as UpsertType
import app.channel.GroupChannel
import app.channel3.ChannelManager
import app.context.SendbirdContext
import app.log.LogCategory
import app.log.Logger2
import app.message.request.MyGroupChannelChangeLogsRequest
import app.params.ChangelogParams
import app.token.TokenDataSource
import app.units.ErrorResponse
import app.units.MessageResponse
import app.units.Outcome
import app.units.SuccessResponse
import com.google.gson.JsonObject
import failures.IllegalStateError
import app.exception.ErrorDetail
import util.JsonUtils
import socket.OkHttpType

class ChangelogSync(
    context: SendbirdContext,
    channelManager: ChannelManager,
    val params: ChangelogParams,
    tokenDataSource: TokenDataSource,
) : ChannelSyncBase(context, channelManager) {

    val tokenDataSource: TokenDataSource = tokenDataSource

    /**
     * Declared as a val fixed at false in a final class, so fetchChangeLogs always upserts with
     * the database-only scope.
     */
    val keepInMem: Boolean = false

    /**
     * Copied into every request's isFirst flag in fetchChangeLogs.
     */
    var includeDetails: Boolean = true

    /**
     * Counts token refreshes after 400111 errors within one run and is reset at the start of each
     * run.
     */
    var retryCount = 0

    @Throws(ErrorDetail::class)
    override fun checkValid() {
        super.checkValid()

        Logger2.dev(">> ChannelChangeLogsSync::checkValid()")
        // A missing default timestamp counts as -1. For example, token "" with defaultTimestamp
        // null fails the check, while token "" with defaultTimestamp 5 passes.
        if (tokenDataSource.token.isNullOrEmpty() && (tokenDataSource.defaultTimestamp ?: -1L) <= 0L) {
            Logger2.dev("token is null or empty (${tokenDataSource.token}) and defaultTimestamp is less than 0 (${tokenDataSource.defaultTimestamp}).")
            throw ErrorDetail("Invalid token and ts", 400111)
        }
    }

    override val name: String
        get() = ChangelogSync::class.simpleName ?: ""

    @Synchronized
    @Throws(ErrorDetail::class)
    override fun run(observer: Observer<in BackSyncResult>) {
        retryCount = 0
        Logger2.dev(">> ChannelChangeLogsSync::run()")
        lifeCycle = TaskState.RUNNING

        // When the data source yields no outcome, run returns here before the try block, so the
        // finally block never sets a final state.
        var token = tokenDataSource.toOutcome() ?: return

        var hasNext = true
        try {
            // isRunning calls the checkValid override in this class, so each pass re-checks both
            // the finished state and the token. Those throws happen outside the inner try and
            // leave run directly.
            while (hasNext && isRunning) {
                Logger2.dev("retryCount: $retryCount")
                val result: ChannelChangelogs
                try {
                    result = fetchChangeLogs(token)
                    // Only a non-empty next token can continue paging. An empty or null token
                    // stops the loop even when hasMore is true.
                    if (!result.token.isNullOrEmpty()) {
                        token = MessageResponse(result.token)
                        hasNext = result.hasMore
                    } else {
                        Logger2.devWithTag(LogCategory.CHANNEL_SYNC, "token is [${result.token}]. turning off hasMore (actual ${result.hasMore}).")
                        hasNext = false
                    }
                } catch (error: Exception) {
                    Logger2.dev("channel changelog api error with token: $error")
                    // Any error other than code 400111 is wrapped in an ErrorDetail with code 0
                    // and ends the run.
                    if ((error as? ErrorDetail)?.code != 400111) {
                        throw ErrorDetail(0, error)
                    }
                    tokenDataSource.refresh()
                    token = tokenDataSource.toOutcome()
                        ?: throw error
                    // Worked example: the first 400111 error brings the count to 1 and the second
                    // to 2, so both retry. The third brings it to 3 and rethrows, after the token
                    // has already been refreshed.
                    if (++retryCount >= 3) {
                        Logger2.dev("exceeded max retry count.")
                        throw error
                    }
                    // Skips onNext, so a failed page is never emitted, and the next pass retries
                    // with the refreshed token.
                    continue
                }

                observer.onNext(result)
            }
        } finally {
            // hasNext is still true when the loop left through an exception or because the task
            // stopped running, which marks the task DISPOSED. Only a finished paging run becomes
            // DONE.
            if (hasNext) {
                lifeCycle = TaskState.DISPOSED
            } else {
                lifeCycle = TaskState.DONE
            }
        }

        Logger2.dev("retryCount: $retryCount")
    }

    @Throws(ErrorDetail::class)
    fun fetchChangeLogs(token: Outcome): ChannelChangelogs {
            Logger2.dev("getMyGroupChannelChangeLogsBlocking($token)")

            val request: MyGroupChannelChangeLogsRequest = MyGroupChannelChangeLogsRequest(
                token, params, context.currentUserId(), OkHttpType.BACK_SYNC
            )
            // The request is built with the current user id and the BACK_SYNC client type.
            request.isFirst = includeDetails
            val response = requestOrThrow(request)
            return when (response) {
                is SuccessResponse -> {
                    val payload = response.value as JsonObject
                    val channelManager = channelManager!!
                    Logger2.dev("ChannelChangeLogsResult::newInstance(keepInMem=$keepInMem): $payload")
                    // The response's top-level ts is copied into every updated channel object
                    // before the upsert, so each stored channel carries the page timestamp.
                    val ts = JsonUtils.getLongOrNull(payload, "ts")
                    val updated = JsonUtils.getJsonObjectList(payload, "updated")
                    if (ts != null) {
                        updated.forEach { it.addProperty("ts", ts) }
                    }
                    // The upsert returns the URLs it stored. Those URLs are then looked up in the
                    // repository, and anything missing or not a GroupChannel is dropped, so
                    // updatedChannels can be shorter than updatedChannelUrls.
                    val updatedChannelUrls = channelManager.upsertGroupChannels(
                        updated,
                        if (keepInMem) UpsertType.MEMORY_AND_DB else UpsertType.DB
                    )
                    val updatedChannels = updatedChannelUrls
                        .mapNotNull { channelManager.getChannelRepository().getChannel(it) }
                        .filterIsInstance<GroupChannel>()
                    val deletedChannelUrls = JsonUtils.getStringList(payload, "deleted")
                    // Deleted URLs are removed from the repository before the result is built, so
                    // observers see a state that already reflects the page.
                    channelManager.getChannelRepository().deleteChannels(deletedChannelUrls, false)
                    // has_more defaults to false when absent, and next stays null when absent,
                    // which run treats as the end of paging.
                    ChannelChangelogs(
                        updatedChannels,
                        updatedChannelUrls,
                        deletedChannelUrls,
                        JsonUtils.getBoolean(payload, "has_more", false),
                        JsonUtils.getStringOrNull(payload, "next")
                    )
                }
                is ErrorResponse -> throw response.exception
                else -> throw IllegalStateError(12)
            }
        }

    override fun toString(): String {
        return "ChannelChangeLogsSync(params=$params, tokenDataSource=$tokenDataSource) ${super.toString()}"
    }
}
