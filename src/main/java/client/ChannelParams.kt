package client

import requests.ApiRequest

/** A GET request: its query parameters, the list-valued ones sent comma-joined. */
interface ChannelParams : ApiRequest {
    fun queryParams(): Map<String, Any>

    fun queryParamsWithList(): Map<String, Any>
}
