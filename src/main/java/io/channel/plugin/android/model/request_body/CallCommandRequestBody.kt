/*
 * Request body with a command's parameters and, optionally, a chat's id.
 */
package io.channel.plugin.android.model.request_body

data class CallCommandRequestBody(
    val params: Map<String, Any?>,
    val chatId: String?,
)
