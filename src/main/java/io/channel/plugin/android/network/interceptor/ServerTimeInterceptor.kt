/*
 * Passes each request on unchanged. When the response carries a Date header, its time in epoch
 * milliseconds is fed to both TimeUtils syncServerTime methods.
 */
package io.channel.plugin.android.network.interceptor

import com.dordavel.channel.plugin.android.util.TimeUtils as ZTimeUtils
import io.channel.plugin.android.util.TimeUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Date

class ServerTimeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Returns null for a missing or unparseable header, in which case no sync happens.
        val date: Date? = response.headers.getDate("date")

        date?.let { serverDate ->
            ZTimeUtils.syncServerTime(serverDate.time)
            TimeUtils.syncServerTime(serverDate.time)
        }

        return response
    }
}
