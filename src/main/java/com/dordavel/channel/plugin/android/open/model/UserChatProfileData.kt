/*
 * Profile values by key; a value may be null.
 */
package com.dordavel.channel.plugin.android.open.model

data class UserChatProfileData(val profile: Map<String, Any?>)
