package app.exception

/**
 * An [ErrorDetail] for an argument the SDK rejects (an empty app id, user id or channel url).
 */
open class InvalidArgumentException @JvmOverloads constructor(message: String?, code: Int = 0) :
    ErrorDetail(message, code)
