package com.rendania.rendania.utils

import android.util.Log
import model.PushResultStatus

/** The app's listener of its push token registration with the chat server: the outcome is logged. */
object PushRegisterListener {
    fun onRegistered(status: PushResultStatus, e: Exception?) {
        Log.d("PushRegisterListener", "push token registration: $status", e)
    }
}
