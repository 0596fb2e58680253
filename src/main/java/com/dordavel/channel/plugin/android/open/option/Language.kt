/*
 * The languages the plugin offers, each by its code.
 */
package com.dordavel.channel.plugin.android.open.option

enum class Language(val code: String) {
    ENGLISH("en"),
    KOREAN("ko"),
    JAPANESE("ja");

    override fun toString(): String = code

    companion object {
        /**
         * Null for a null or unknown code.
         */
        @JvmStatic
        fun fromCode(code: String?): Language? = values().firstOrNull { it.code == code }
    }
}
