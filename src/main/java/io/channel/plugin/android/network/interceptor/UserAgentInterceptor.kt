/*
 * Stamps every request with three identity headers: the SDK platform and version, the host app's
 * package and version name, and the system's default HTTP agent string. The host-app value is
 * built on first use and cached in the instance, so the package lookup runs only once per
 * interceptor.
 */
package io.channel.plugin.android.network.interceptor

import android.content.pm.PackageInfo
import com.dordavel.channel.plugin.android.ChannelIO
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor : Interceptor {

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

        return hostAppHeader ?: ""
    }

    private val userAgent: String
        get() {
            // Empty when the JVM property is unset, because header() takes no null value.
            return System.getProperty("http.agent") ?: ""
        }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val newRequest = originRequest.newBuilder()
        val sdkHeader = sdkHeader
        // header() replaces any value the caller set under the same name instead of adding a
        // second one.
        newRequest.header("x-channel-sdk", sdkHeader)
        val hostAppHeader = getHostAppHeader()
        newRequest.header("x-host-app", hostAppHeader)
        val userAgent = userAgent
        newRequest.header("User-Agent", userAgent)
        return chain.proceed(newRequest.build())
    }
}
