/*
 * Gson's aliased SerializedName maps the JSON key push_template onto pushTemplate; no field has a
 * default.
 */
package com.rendania.rendania.model

import com.google.gson.annotations.SerializedName as b_2

data class Recipient(
    val id: String,
    val name: String,
    @b_2("push_template")
    val pushTemplate: String
)
