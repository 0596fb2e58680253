package io.channel.plugin.android.model.api

import json.JsonKey

data class HandlingInfo(
    // Null when the handler is a bot
    @JsonKey("id")
    val id: String?,

    @JsonKey("type")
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
