package socket

import com.google.gson.JsonObject
import requests.ApiRequest

/** The chat SDK's REST client: sends a request to [baseUrl] (the API host) and answers its JSON body. */
interface ApiClient {
    var baseUrl: String

    fun send(_request: ApiRequest, sessionKey: String?): JsonObject

    fun evictAllConnections()

    fun cancelAllRequests()
}
