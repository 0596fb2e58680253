/*
 * The user as the server sends it, with unread and alert counts and a free-form profile map.
 */
package com.dordavel.channel.plugin.android.model.rest

data class User(
    val id: String,
    val name: String? = null,
    val language: String? = null,
    val mainChatId: String? = null,
    val unread: Int = 0,
    val alert: Int = 0,
    val version: Long = 0,
    val unsubscribeTexting: Boolean = false,
    val unsubscribeEmail: Boolean = false,
    val profile: Map<String, Any?>? = null,
) {
    /**
     * Only a non-null mobileNumber in the profile counts; a null profile gives false.
     */
    val isMobileNumberQualified: Boolean
        get() = getProfileValue("mobileNumber") != null

    val isEmailQualified: Boolean
        get() = getProfileValue("email") != null

    fun getProfileValue(key: String): Any? = profile?.get(key)
}
