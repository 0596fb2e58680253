package com.rendania.rendania.utils

import app.exception.ErrorDetail

/** The handler an app passes to SendbirdChat.init, told of the init's outcome. */
interface EmptyUtils {
    /** The SDK is ready for use. */
    fun onInitSucceed() {}

    /** The init failed with [e]. */
    fun onInitFailed(e: ErrorDetail) {}
}
