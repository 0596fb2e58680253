package app.exception

/**
 * The chat SDK's exception: a message, an error [code] (server codes such as 400302, client codes
 * such as 800190) and an optional cause.
 */
open class ErrorDetail @JvmOverloads constructor(
    message: String? = null,
    @JvmField val code: Int = 0,
    cause: Throwable? = null,
) : Exception(message ?: cause?.message, cause) {
    constructor(code: Int, cause: Throwable?) : this(null, code, cause)

    override fun toString(): String = "${javaClass.name}: code=$code, message=$message"
}
