package app.errorcode

import app.codes.ErrorCodes

/** A code after which a login can't be retried: the session ended for good (see [ErrorCodes.isSessionErrorCode]). */
val Int.isSpecial: Boolean
    get() = ErrorCodes.isSessionErrorCode(this)
