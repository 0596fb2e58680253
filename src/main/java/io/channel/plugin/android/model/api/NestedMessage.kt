package io.channel.plugin.android.model.api

import com.dordavel.channel.plugin.android.model.rest.Message

/**
 * A message carried inside another payload (a workflow's first message).
 */
data class NestedMessage(
    val message: Message?,
)
