package io.channel.plugin.android.network.interceptor

import Qb.c_2
import android.content.pm.PackageInfo
import com.dordavel.channel.plugin.android.ChannelIO
import tc.B_2
import tc.p_2
import tc.q
import xc.f_2

class UserAgentInterceptor : q {

    /**
     * Cached after the first build; also cached when context was null, giving "null/null".
     */
    private var hostAppHeader: String? = null

    private val sdkHeader: String
        get() = String.format("android/%s", "12.11.0")


    /*
     * Value: {app package}/{app version}
     * ex) io.channel.plugin.example/1.0.0
     */
    private fun getHostAppHeader(): String {
        if (hostAppHeader == null) {
            val appContext = ChannelIO.getAppContext()
            val packageName = appContext?.packageName

            val packageInfo: PackageInfo? = appContext?.packageManager?.getPackageInfo(
                appContext.packageName,
                0
            )
            hostAppHeader = String.format("%s/%s", packageName, packageInfo?.versionName)
        }

        // Cached after the first computation, so the package lookup runs once per interceptor
        // instance.
        return hostAppHeader ?: ""
    }

    private val userAgent: String
        get() {
            // Uses the platform default agent, or an empty header when the property is unset.
            return System.getProperty("http.agent") ?: ""
        }

    /**
     * Each header is replaced on every request, overriding any value the caller set.
     */
    override fun intercept(chain: p_2): B_2 {
        val originRequest = (chain as f_2).e
        val newRequest = originRequest.b()
        val sdkHeader = sdkHeader
        (newRequest.h as c_2).d("x-channel-sdk", sdkHeader)
        val hostAppHeader = getHostAppHeader()
        (newRequest.h as c_2).d("x-host-app", hostAppHeader)
        val userAgent = userAgent
        (newRequest.h as c_2).d("User-Agent", userAgent)
        return (chain as f_2).a(newRequest.y())
    }
}
