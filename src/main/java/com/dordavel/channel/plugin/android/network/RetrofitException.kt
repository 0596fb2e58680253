package com.dordavel.channel.plugin.android.network

import retrofit2.HttpException
import java.io.IOException

/**
 * A failed request: an HTTP error status (statusCode) or a network failure (statusCode null).
 */
class RetrofitException(
    message: String?,
    val statusCode: Int?,
    cause: Throwable?,
) : RuntimeException(message, cause) {
    val isNetworkError: Boolean
        get() = cause is IOException

    companion object {
        @JvmStatic
        fun of(throwable: Throwable): RetrofitException = when (throwable) {
            is RetrofitException -> throwable
            is HttpException -> RetrofitException(throwable.message(), throwable.code(), throwable)
            else -> RetrofitException(throwable.message, null, throwable)
        }
    }
}
