package com.rendania.rendania.utils

import functions.ActionCallback

/** The two ends of a chat request the app waits for: onSuccess with the value, or onFailure with the error. */
class CallbackPair(val onFailure: ActionCallback, val onSuccess: ActionCallback) {
    fun onResult(value: Any?, error: Any?) {
        if (error != null) onFailure(error) else onSuccess(value)
    }
}
