package io.channel.plugin.android.network

import com.dordavel.channel.plugin.android.annotation.Success
import Na.m_2
import ra.F_2
import Ma.o_2
import Ma.a_2
import Ma.s_2

/**
 * Not built by ApiService; its annotations come from a different package than the other API
 * interfaces.
 */
interface MediaChannelApi {

    companion object {
        /**
         * Const so it can be inlined into the annotation path string.
         */
        const val VERSION = "v1"
    }

    @Success
    @o_2("/cht/$VERSION/pri-file/{channelId}/user-chats/{chatId}/message/{fileName}")
    fun uploadFile(
        @s_2("channelId") channelId: String,
        @s_2("chatId") chatId: String,
        @s_2("fileName") fileName: String,
        @a_2 file: F_2
    ): m_2<@JvmSuppressWildcards Map<String, Any>>
}
