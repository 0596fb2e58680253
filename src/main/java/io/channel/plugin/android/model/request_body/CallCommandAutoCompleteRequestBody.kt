/*
 * Request body with a command's parameters and the focused parameter's name.
 */
package io.channel.plugin.android.model.request_body

data class CallCommandAutoCompleteRequestBody(
    val params: Map<String, Any?>,
    val focused: String,
)
