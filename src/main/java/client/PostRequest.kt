package client

import okhttp3.RequestBody
import requests.ApiRequest

/** A POST request with its JSON body. */
interface PostRequest : ApiRequest {
    fun requestBody(): RequestBody
}
