/*
 * A country with its code, name and calling code.
 */
package com.dordavel.channel.plugin.android.model.rest

data class Country(
    val code: String,
    val name: String,
    val callingCode: String,
)
