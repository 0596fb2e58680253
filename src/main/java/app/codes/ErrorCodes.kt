package app.codes

/** The groups of error codes that the request and session paths branch on. */
object ErrorCodes {
    /**
     * The websocket's own failures (connection lost 800120, closed 800200, failed 800210): a
     * command that has a REST fallback is sent again over the API.
     */
    @JvmField
    val fallbackErrorCodes = setOf(800120, 800200, 800210)

    /**
     * The session can't be refreshed and ends: the user deactivated (400300) or not found
     * (400301), or the session token revoked (400310).
     */
    @JvmStatic
    fun isSessionErrorCode(code: Int): Boolean = code == 400300 || code == 400301 || code == 400310
}
