/*
 * Update result marking a revoked session, carrying its ErrorDetail.
 */
package app.session2

import app.exception.ErrorDetail

data class SessionRevoked(val error: ErrorDetail) : SessionUpdateResult()
