/*
 * Pages through a channel's poll changelogs, starting from the token or default timestamp held by
 * a TokenDataSource. Each page is parsed into a PollChangeLogsResult, written into the stored
 * messages' polls and then handed to the observer. The next token comes from each response; a
 * specific error code makes the data source refresh and the loop retry. The lifecycle ends as DONE
 * when paging finished and as DISPOSED when it stopped with pages left.
 */
package app.request

import app.channel.OpenChannel
import app.channel.BaseChannel2
import app.channel3.ChannelManager
import app.context.SendbirdContext
import app.exception.ErrorDetail
import app.exception.InvalidArgumentException
import app.log.Logger2
import app.message.request.PollChangeLogsRequest
import app.token.TokenDataSource
import app.units.ErrorResponse
import app.units.MessageResponse
import app.units.Outcome
import app.units.SuccessResponse
import app.units.TimestampKey
import com.google.gson.JsonObject

internal class PollChangeLogsSync(
    context: SendbirdContext,
    channelManager: ChannelManager,
    override val channel: BaseChannel2,
    private val tokenDataSource: TokenDataSource
) : ChannelSyncBase(context, channelManager) {
    /**
     * Counts refresh-and-retry cycles for one run; it is reset at the start of run and not after
     * successful pages.
     */
    private var retryCount = 0

    override val name: String
        get() = PollChangeLogsSync::class.simpleName ?: ""

    /**
     * Synchronized so two threads cannot page the same sync at once or interleave retryCount and
     * lifecycle updates.
     */
    @Synchronized
    override fun run(observer: Observer<in BackSyncResult>) {
        retryCount = 0
        Logger2.dev(">> PollChangeLogsSync::run()")
        // With no token and no non-negative default timestamp there is no starting point, so the
        // task finishes as DONE without any request.
        if (tokenDataSource.token.isNullOrEmpty() && (tokenDataSource.defaultTimestamp ?: -1L) < 0) {
            Logger2.dev("token: (${tokenDataSource.token}) and defaultTimestamp :(${tokenDataSource.defaultTimestamp}).")
            lifeCycle = TaskState.DONE
            return
        }
        lifeCycle = TaskState.RUNNING

        // toOutcome turns the data source's token or timestamp into the request key; a null result
        // ends run at once.
        var nextLoopWithToken: Outcome = tokenDataSource.toOutcome() ?: return

        var hasMore = true
        try {
            // continue while
            // * hasMore is true
            // * run job is in running state
            while (hasMore && isRunning) {
                Logger2.dev("retryCount: $retryCount")
                // A negative timestamp key aborts the run. The throw happens outside the inner
                // try, so it is not retried, and lifecycle ends as DISPOSED.
                if (nextLoopWithToken is TimestampKey) {
                    val targetTs: Long = (nextLoopWithToken.value as Number).toLong()
                    if (targetTs < 0) {
                        val e = InvalidArgumentException("ts should not be a negative value.", 5)
                        Logger2.warn(e.message)
                        throw e
                    }
                }
                val result = try {
                    fetchChangeLogs(channel, nextLoopWithToken).also {
                        // Later pages are keyed by the returned token instead of a timestamp.
                        nextLoopWithToken = MessageResponse(it.token)
                        // An empty next token ends paging even if the server reports has_more.
                        hasMore = if (it.token.isEmpty()) {
                            Logger2.dev("token is [${it.token}]. turning off hasMore (actual ${it.hasMore}).")
                            false
                        } else it.hasMore
                    }
                } catch (e: Exception) {
                    Logger2.dev("channel changelog api error: $e")
                    // On this code the data source is refreshed and paging restarts from its new
                    // key. The third such error in one run is rethrown after its refresh. continue
                    // re-checks isRunning first.
                    if (e is ErrorDetail && e.code == 400111) {
                        tokenDataSource.refresh()
                        nextLoopWithToken = tokenDataSource.toOutcome() ?: throw e
                        retryCount++
                        if (retryCount >= 3) {
                            Logger2.dev("exceeded max retry count.")
                            throw e
                        }
                        continue;
                    }
                    // Any other failure is wrapped in ErrorDetail with code 0.
                    throw ErrorDetail(0, e)
                }

                observer.onNext(result)
            }
        } finally {
            // hasMore is still true if the loop was stopped through isRunning or left by an
            // exception, which marks the task DISPOSED instead of DONE.
            if (hasMore) {
                lifeCycle = TaskState.DISPOSED
            } else {
                lifeCycle = TaskState.DONE
            }
        }
        Logger2.dev("retryCount: $retryCount")
    }

    private fun fetchChangeLogs(channel: BaseChannel2, nextLoopWithToken: Outcome): PollChangeLogsResult {
        val response = requestOrThrow(PollChangeLogsRequest(channel is OpenChannel, channel.url, nextLoopWithToken))
        return when (response) {
            is SuccessResponse -> {
                PollChangeLogsResult(
                    this.context,
                    this.channelManager.pollManager,
                    response.value as JsonObject
                ).also {
                    // Updated polls are applied to the stored messages before the result reaches
                    // the observer.
                    channelManager.channelRepository.updatePollToMessage(
                        channel.url,
                        it.updatedPolls
                    )
                }
            }
            is ErrorResponse -> {
                throw response.exception
            }
        }
    }

    override fun toString(): String {
        return "PollChangeLogsSync" +
            "(channel=${channel.url}, tokenDataSource=$tokenDataSource) ${super.toString()}"
    }

}
