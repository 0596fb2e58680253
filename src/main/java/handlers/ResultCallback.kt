package handlers

import app.exception.ErrorDetail
import app.user.UserInfo

/** Told the result of a call about a user: the user, or the error that ended it. */
fun interface ResultCallback {
    fun onResult(user: UserInfo?, errorDetail: ErrorDetail?)
}
