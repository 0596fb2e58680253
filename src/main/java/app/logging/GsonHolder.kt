package app.logging

import com.google.gson.Gson

/** The Gson that the Naver SDK's Retrofit client (app.util.error.ApiClientHolder) reads and writes JSON with. */
object GsonHolder {
    @JvmField
    var gson: Gson? = Gson()
}
