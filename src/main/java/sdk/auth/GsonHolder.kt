package sdk.auth

import com.google.gson.Gson

/** The one Gson instance the SDK serialises its commands and requests with. */
object GsonHolder {
    @JvmField
    val gson: Gson = Gson()

    val instance: GsonHolder
        get() = this

    fun toJson(value: Any?): String = gson.toJson(value)

    fun <T> fromJson(cls: Class<T>, json: String): T? = gson.fromJson(json, cls)
}
