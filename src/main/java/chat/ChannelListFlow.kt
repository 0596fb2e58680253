/*
 * Fetches one page of channels through the chat repository and emits the body as a success, or
 * emits a failure carrying the response message or the caught exception.
 */
package chat

import io.channel.com.bumptech.glide.d_2
import kotlinx.coroutines.flow.FlowCollector
import repository.ChatRepository

suspend fun FlowCollector<Result<Any?>>.ChannelListFlow(
    source: ChatFlowFactory,
    params: GetChannelsParams
) {
    try {
        val repository = source.dependency as ChatRepository
        // the id is sent encrypted, 20 channels per request
        val response =
            repository.getChannels(params.nextKey, 20, d_2.f(params.id))
        // A successful status with a null body still counts as a failure.
        if (response.isSuccessful && response.body() != null) {
            emit(Result.success(response.body()))
        } else {
            emit(Result.failure(Throwable(response.message())))
        }
    } catch (e: Exception) {
        emit(Result.failure(e))
    }
}
