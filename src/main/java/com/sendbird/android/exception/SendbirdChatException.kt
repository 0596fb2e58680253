package com.sendbird.android.exception

import app.exception.ErrorDetail

/** The SDK's exception as the app-facing name gives it: a message and an error code. */
class SendbirdChatException(message: String?, code: Int) : ErrorDetail(message, code)
