package app.session2

/** The outcome of refreshing an expiring session. */
sealed class SessionUpdateResult
