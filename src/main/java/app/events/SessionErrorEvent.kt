package app.events

import app.exception.ErrorDetail

/** The connection's session failed ([error], when one was given), as the connection's stats record it. */
class SessionErrorEvent(val error: ErrorDetail?)
