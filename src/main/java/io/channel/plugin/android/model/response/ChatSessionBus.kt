package io.channel.plugin.android.model.response

import com.dordavel.channel.plugin.android.model.rest.Session

/**
 * A chat's read state changed (or was removed), as the socket tells it.
 */
data class ChatSessionBus(
    val session: Session,
    val removed: Boolean,
)
