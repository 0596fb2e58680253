package io.channel.plugin.android.model.api

import io.channel.plugin.android.model.entity.FormInput

/**
 * A form the channel sends in a message: its inputs, with the user's values once submitted.
 */
data class Form(
    val inputs: List<Input>? = null,
    val submittedAt: Long? = null,
) {
    data class Input(
        override val type: String,
        override val bindingKey: String? = null,
        val label: String? = null,
        val value: Any? = null,
    ) : FormInput
}
