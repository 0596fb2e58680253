package app.exception

/** A connection event that the current login state can't accept (e.g. a disconnect while connecting). */
class InvalidLoginStateException(message: String?, code: Int) : ErrorDetail(message, code)
