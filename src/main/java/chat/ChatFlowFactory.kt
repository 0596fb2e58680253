/*
 * Builds one of four result flows, picked by kind, and hands it to ResultFlowBase, which runs it
 * on IO. The ChatRepository constructor takes kind from the caller. The LoginRepositoryImpl
 * constructor fixes kind 3, which falls to the else branch. create casts its argument to the type
 * its branch expects: a channel url String, GetChannelsParams, UploadFilesParams or Unit.
 */
package chat

import com.rendania.rendania.data.LoginRepositoryImpl
import com.rendania.rendania.model.Channel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import repository.ChatRepository

class ChatFlowFactory : ResultFlowBase {
    val kind: Int
    val dependency: Any

    constructor(chatRepository: ChatRepository, kind: Int) : super(Dispatchers.IO) {
        this.kind = kind
        // Stored as Any, so each branch casts it back to the repository type it needs.
        dependency = chatRepository
    }

    constructor(loginRepository: LoginRepositoryImpl) : super(Dispatchers.IO) {
        kind = 3
        dependency = loginRepository
    }

    override fun create(first: Any?): Flow<Result<Any?>> =
        when (kind) {
            0 -> {
                val channelUrl = first as String
                flow<Result<Any?>> {
                    try {
                        // Kind 0 emits exactly one Result: the channel body, or a blank Channel
                        // when the body is null. On an error it emits a failure whose message is
                        // the HTTP status code, for example "404". A thrown exception also becomes
                        // a failure.
                        val response = (dependency as ChatRepository).getChannel(channelUrl)
                        if (response.isSuccessful) {
                            emit(Result.success(response.body() ?: Channel()))
                        } else {
                            emit(Result.failure(Throwable(response.code().toString())))
                        }
                    } catch (e: Exception) {
                        emit(Result.failure(e))
                    }
                }
            }

            1 -> {
                val params = first as GetChannelsParams
                flow<Result<Any?>> { ChannelListFlow(this@ChatFlowFactory, params) }
            }

            2 -> {
                val params = first as UploadFilesParams
                flow<Result<Any?>> { FileUploadFlow(this@ChatFlowFactory, params) }
            }

            else -> {
                first as Unit
                flow<Result<Any?>> { NaverUserFetchFlow(this@ChatFlowFactory) }
            }
        }
}
