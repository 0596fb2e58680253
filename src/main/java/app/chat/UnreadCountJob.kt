/*
 * Passes an unread count straight to userRepository.
 */
package app.chat

import com.rendania.rendania.ui.chat.ChatViewModel

suspend fun ChatViewModel.updateUnreadCount(count: Int) {
    userRepository.invoke(count)
}
