package app.token

import app.units.MessageResponse
import app.units.Outcome
import app.units.TimestampKey

/**
 * Where a changelog sync resumes: the token of the last page, or, before any token, a timestamp to
 * start from. refresh() brings both up to date after the server rejected the token.
 */
interface TokenDataSource {
    val token: String?
    val defaultTimestamp: Long?

    fun refresh()

    /** The token as a MessageResponse when there is one, else the timestamp as a TimestampKey; null when neither is set. */
    fun toOutcome(): Outcome? {
        val token = token
        if (!token.isNullOrEmpty()) return MessageResponse(token)
        return defaultTimestamp?.let { TimestampKey(it) }
    }
}
