/*
 * Routes a user lookup result to one of two lambdas: a non-null error goes to onError, otherwise
 * the user, asserted non-null with !!, goes to onSuccess.
 */
package com.rendania.rendania.utils

import app.exception.ErrorDetail
import handlers.ResultCallback
import app.user.UserInfo

class ReceiptCallback(
    private val onError: (ErrorDetail) -> Unit,
    private val onSuccess: (UserInfo) -> Unit,
): ResultCallback {
    override fun onResult(user: UserInfo?, errorDetail: ErrorDetail?) {
        if (errorDetail != null) {
            onError(errorDetail)
        } else {
            onSuccess(user!!)
        }
    }
}
