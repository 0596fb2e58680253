package push

import serialization.JsonKey

/**
 * Stored as JSON under KEY_PUSH_DATA after a successful registration.
 */
internal data class PushData(
    @JsonKey("token") val token: String,
    @JsonKey("tokenType") val tokenType: String
)
