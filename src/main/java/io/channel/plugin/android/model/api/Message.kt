/*
 * Derives a message's plain text from its parsed blocks, falling back to its web page URL.
 */
package io.channel.plugin.android.model.api

import com.dordavel.channel.plugin.android.model.rest.Message
import io.channel.plugin.android.util.MessageParserUtils

val Message.plainText2: String?
    get() {
        // Without a chat id the result is null, even when a URL exists.
        val chatId = chatId ?: return null
        return blocks?.takeIf { it.isNotEmpty() }
            ?.let { MessageParserUtils.parseBlocks(it, marketing, chatId) }
            ?.plainText
            ?: webPage?.url
    }
