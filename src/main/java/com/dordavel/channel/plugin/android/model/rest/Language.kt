/*
 * A language code with an optional localized display name.
 */
package com.dordavel.channel.plugin.android.model.rest

data class Language(
    val code: String,
    val localizedName: String?,
)
