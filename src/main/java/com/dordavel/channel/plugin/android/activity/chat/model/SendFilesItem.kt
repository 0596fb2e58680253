/*
 * An outgoing group of files shown as a chat list entry while it waits to be sent or after it
 * fails. Its key and message type follow the sending state: a failed item gets Long.MAX_VALUE - 1
 * and FAILED_FILE, and every other state gets Long.MAX_VALUE and SENDING_FILE. State changes build
 * new instances rather than changing this one.
 */
package com.dordavel.channel.plugin.android.activity.chat.model

import android.net.Uri
import com.dordavel.channel.plugin.android.activity.chat.type.ContentType
import com.dordavel.channel.plugin.android.activity.chat.type.MessageType
import com.dordavel.channel.plugin.android.enumerate.SendingState
import com.dordavel.channel.plugin.android.model.source.photopicker.FileItem
import com.dordavel.channel.plugin.android.util.Utils

class SendFilesItem(
    chatId: String?,
    page: String?,
    val files: List<FileItem>,
    createdAt: Long = System.currentTimeMillis(),
    requestId: String = Utils.generateRequestId(createdAt),
    sendingState: SendingState = SendingState.WAITING,
) : SendItem(chatId, page, createdAt, requestId, sendingState) {
    val firstFileName = files.firstOrNull()?.name ?: ""
    /**
     * first() throws on an empty list, so the constructor needs at least one file, while
     * firstFileName above falls back to an empty string.
     */
    val firstFileUri: Uri = files.first().uri
    val filesCount = files.size

    /**
     * Returns -1 when no file has that name. With duplicate names, the first match wins.
     */
    fun getIndexOfFileName(fileName: String): Int
        = files.indexOfFirst { it.name == fileName }

    override val contentType: ContentType
        get() = ContentType.FILE

    override fun shouldShowTempMessage(): Boolean = false

    override val primaryKey: Long
        get() = if (state == SendingState.FAIL) {
            Long.MAX_VALUE - 1
        } else {
            Long.MAX_VALUE
        }

    override val type: MessageType
        get() {
            return if (state == SendingState.FAIL) {
                MessageType.FAILED_FILE
            } else {
                MessageType.SENDING_FILE
            }
        }

    fun hasMultipleFiles(): Boolean = !hasSingleFile()
    fun hasSingleFile(): Boolean = filesCount == 1

    /**
     * Gets a fresh createdAt and a requestId generated from it, so a retry counts as a new request
     * that starts in WAITING.
     */
    override fun recreate(): SendItem {
        return SendFilesItem(chatId, page, files, sendingState = SendingState.WAITING)
    }

    override fun recreateWithSendingStateOf(newState: SendingState): SendItem {
        // Keeps createdAt and requestId and changes only the state, so the copy still stands for
        // the same request.
        return SendFilesItem(chatId, page, files, createdAt, requestId, newState)
    }
}
