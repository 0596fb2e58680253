package io.channel.plugin.android.model.api

import com.google.gson.annotations.SerializedName

data class HandlingInfo(
    // Null when the handler is a bot
    @SerializedName("id")
    val id: String?,

    @SerializedName("type")
    val type: String,
) {
    /**
     * Copies only id and type from a Handling, so both share the same id nullability.
     */
    constructor(handling: Handling) : this(
        id = handling.id,
        type = handling.type
    )
}
