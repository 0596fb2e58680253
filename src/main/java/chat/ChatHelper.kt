package chat

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import io.channel.com.bumptech.glide.d_2
import kotlinx.coroutines.Dispatchers
import repository.ChatRepository

// The kinds of the merged use case whose classes build (0, 3); the whole class is in
// chat/pending/ChatHelper.kt until the chat SDK's message (kind 1) and the photo save's classes (kind 2) build.
/**
 * The kind decides both the dispatcher and which branch of execute runs; the repository
 * constructor always sets kind 3.
 */
class ChatHelper : ResultUseCase {
    val kind: Int
    val dependency: Any

    constructor(context: Context, kind: Int) : super(
        when (kind) {
            // Kind 2 saves an image to disk, so it runs on the IO dispatcher; the other context
            // kinds use Default.
            2 -> Dispatchers.IO
            else -> Dispatchers.Default
        },
    ) {
        this.kind = kind
        dependency = context
    }

    constructor(chatRepository: ChatRepository) : super(Dispatchers.IO) {
        kind = 3
        dependency = chatRepository
    }

    override suspend fun execute(parameters: Any?): Any? =
        when (kind) {
            0 -> {
                // Kind 0 expects an Int notification id and cancels that notification.
                NotificationManagerCompat.from(dependency as Context)
                    .cancel(
                        parameters as Int,
                    )
                Unit
            }

            else -> getSendbirdToken(parameters as String)
        }

    /**
     * Returns an empty string when the call fails or the body has no token, so callers must check
     * for empty.
     */
    suspend fun getSendbirdToken(parameters: String): String {
        // The parameters are encrypted with the app's AES key before the request.
        val response = (dependency as ChatRepository).getSendbirdToken(d_2.f(parameters))
        var token = ""
        if (response.isSuccessful) {
            response.body()?.token?.let { token = it }
        }
        return token
    }
}
