package json

import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** [json] as a request's JSON body. */
fun toRequestBody(json: JsonObject): RequestBody = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
