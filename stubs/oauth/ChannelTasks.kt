// Stand-in for the Naver login SDK's entry (NaverIdLoginSDK; the Naver oauth SDK isn't served), as the page's
// login names it: the app context its preferences open with (BaseFileMessage's) and the login under way.
package oauth

import android.content.Context
import app.prefs.recovery.BaseFileMessage
import com.navercorp.nid.oauth.OAuthLoginCallback

object ChannelTasks {
    @JvmStatic
    var appContext: Context? by BaseFileMessage::appContext

    @JvmStatic
    var loginCallback: OAuthLoginCallback? = null
}
