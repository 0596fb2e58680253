/*
 * Describes an app command, with its parameter definitions, scope and localized name and
 * description.
 */
package io.channel.plugin.android.model.api

import com.google.gson.annotations.SerializedName

import io.channel.plugin.android.model.entity.NameDescI18nEntity

data class Command(
    val appId: String,
    @SerializedName("name")
    override val defaultName: String,
    @SerializedName("description")
    override val defaultDescription: String?,
    val paramDefinitions: List<ParamDefinition>?,
    val scope: String,
    override val nameDescI18nMap: Map<String, NameDesc>? = null
) : NameDescI18nEntity {

    /**
     * Joins appId, scope and defaultName with hyphens on each read. For example, appId "a1", scope
     * "user" and name "ping" give "a1-user-ping".
     */
    val id: String
        get() = "$appId-$scope-$defaultName"
}
