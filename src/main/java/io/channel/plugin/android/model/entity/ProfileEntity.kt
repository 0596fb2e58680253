/*
 * A displayable profile: a required name, with an optional avatar url and description.
 */
package io.channel.plugin.android.model.entity

interface ProfileEntity {
    val name: String
    val avatarUrl: String?
    val description: String?
}
