package sdk.auth

import com.google.gson.Gson

/** The one Gson instance the SDK serialises its commands and requests with. */
object GsonHolder {
    @JvmField
    val gson: Gson = Gson()
}
