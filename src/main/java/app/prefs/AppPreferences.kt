package app.prefs

import android.content.Context
import app.session2.SessionProvider
import com.google.android.gms.internal.measurement.ChangelogSyncTask
import app.attachment.AppHelper
import store.PreferenceDelegate

/**
 * Each property reads and writes through a delegate backed by the shared lazy store.
 */
class AppPreferences(context: Context) {
    // 첫 접근 시 생성되는 저장소 (lazy)
    private val lazyStore = kotlin.lazy(SessionProvider(context, 6))

    // 채널톡 안읽은 개수
    var channelTalkBadgeCount: Int by PreferenceDelegate(22, lazyStore)

    // 뷰포트 키보드 높이 캐싱 저장소
    var keyboardHeight: Float by AppHelper(27, lazyStore)

    // WebView URL 저장
    var webViewUrl: String by ChangelogSyncTask(21, lazyStore, "pref_web_view_url", false)
    // 네이버 액세스 토큰 저장
    var naverAccessToken: String by ChangelogSyncTask(21, lazyStore, "pref_naver_access_token", false)
}
