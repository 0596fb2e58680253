package app.session2

import app.exception.ErrorDetail

/**
 * Result meaning the refresh failed (no new token, no key, or the retries ran out).
 */
data class SessionRefreshError(val error: ErrorDetail) : SessionUpdateResult()
