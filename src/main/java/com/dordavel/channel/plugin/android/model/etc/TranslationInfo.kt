/*
 * A translated text kept as an entity under its id.
 */
package com.dordavel.channel.plugin.android.model.etc

import io.channel.plugin.android.model.entity.Entity

data class TranslationInfo(
    override val id: String,
    val text: String?,
) : Entity
