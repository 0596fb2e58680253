package io.channel.plugin.android.model.entity

/**
 * One input of a form the channel sends in a chat; bindingKey names the profile field it fills.
 */
interface FormInput {
    val type: String
    val bindingKey: String?
}
