package app.units

import app.exception.ErrorDetail

/** The result of an SDK request: [SuccessResponse] with the server's answer, or [ErrorResponse]. */
sealed class ApiResponse

class SuccessResponse(@JvmField val value: Any?) : ApiResponse() {
    override fun toString(): String = "SuccessResponse(value=$value)"
}

/** [fromFallbackApi] tells an error of a request that went over REST instead of the socket. */
class ErrorResponse(@JvmField val exception: ErrorDetail, @JvmField val fromFallbackApi: Boolean) : ApiResponse() {
    override fun toString(): String = "ErrorResponse(exception=$exception, fromFallbackApi=$fromFallbackApi)"
}
