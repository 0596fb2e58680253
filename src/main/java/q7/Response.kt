package q7

import app.exception.ErrorDetail

/** A REST call's result: the answer's value, or the error. */
sealed class Response<T>

class ResponseSuccess<T>(val value: T) : Response<T>()

class ResponseFailure<T>(val error: ErrorDetail) : Response<T>()
