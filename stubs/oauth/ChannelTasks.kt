// Stand-in for the Naver login SDK's entry (NaverIdLoginSDK; the Naver oauth SDK isn't served), as the page's
// login names it: its set-up (the Application's), the app context its preferences open with (BaseFileMessage's) and
// the login under way.
package oauth

import android.content.Context
import app.prefs.recovery.BaseFileMessage
import com.navercorp.nid.oauth.OAuthLoginCallback
import oauthconfig.OAuthPreferences

object ChannelTasks {
    @JvmStatic
    var appContext: Context? by BaseFileMessage::appContext

    @JvmStatic
    var loginCallback: OAuthLoginCallback? = null

    /** Sets the SDK up: the app context and the client's id, secret and name (OAuthPreferences). */
    @JvmStatic
    fun initialize(context: Context, clientId: String, clientSecret: String, clientName: String) {
        appContext = context
        OAuthPreferences.client = Triple(clientId, clientSecret, clientName)
    }
}
