/*
 * Gson-serialized pair of a push token and the string value of its token type.
 */
package push

import com.google.gson.annotations.SerializedName

internal data class PushData(
    @SerializedName("token") val token: String,
    @SerializedName("tokenType") val tokenType: String
)
