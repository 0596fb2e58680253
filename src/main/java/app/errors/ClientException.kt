package app.errors

import app.exception.ErrorDetail

/** An [ErrorDetail] for a request the client refuses to send; a null code is 0. */
class ClientException(message: String?, code: Int?) : ErrorDetail(message, code ?: 0)
