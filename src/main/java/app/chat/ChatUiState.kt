/*
 * Immutable chat screen state; handlers replace it as a whole through copy().
 */
package app.chat

import com.rendania.rendania.model.Channel
import com.rendania.rendania.model.Chat

data class ChatUiState(
    val errorCode: Int,
    val channel: Channel,
    val chats: List<Chat>,
    val keyboardHeight: Float,
    val isUploading: Boolean,
)
