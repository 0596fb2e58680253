package app.auth

import com.navercorp.nid.oauth.activity.NidOAuthCustomTabActivity
import kotlinx.coroutines.delay

private class UserCancelCheck(
	private val activity: NidOAuthCustomTabActivity,
) {
	// Reports a user cancel when no result has been delivered after half a second.
	suspend operator fun invoke() {
		delay(500)
		// Reports only if d is still false once the delay ends.
		if (!activity.d) {
			activity.f(null, "user_cancel", "user_cancel")
		}
	}
}
