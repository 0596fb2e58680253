package protocol

import requests.ApiRequest

/** A request the socket would carry, sent over REST instead; its answer is matched by the request id in its payload. */
interface SocketRequest : ApiRequest
