package io.channel.plugin.android.network.interceptor

import com.dordavel.channel.plugin.android.util.TimeUtils as ZTimeUtils
import io.channel.plugin.android.util.TimeUtils
import tc.B_2
import tc.p_2
import tc.q
import uc.a_2
import xc.d_2
import xc.f_2
import java.text.DateFormat
import java.text.ParsePosition
import java.util.Date
import java.util.Locale
import java.text.SimpleDateFormat

class ServerTimeInterceptor : q {
    override fun intercept(chain: p_2): B_2 {
        // Works on the response; the request is forwarded untouched.
        val response = (chain as f_2).a(chain.e)

        // Parse the HTTP date header, falling back to the alternative formats when the standard one does not match
        val dateHeader = response.w.c("date")
        var date: Date? = null
        if (dateHeader != null && dateHeader.length != 0) {
            val position = ParsePosition(0)
            var parsed: Date? = (d_2.a.get() as DateFormat).parse(dateHeader, position)
            // The first format must consume the whole header; otherwise every alternative format
            // is tried in turn.
            if (position.index != dateHeader.length) {
                parsed = null
                // Alternative formats are created lazily and cached in a shared array, so access
                // is synchronized.
                synchronized(d_2.b) {
                    for (i in d_2.b.indices) {
                        var format = d_2.c[i]
                        if (format == null) {
                            format = SimpleDateFormat(d_2.b[i], Locale.US)
                            format.timeZone = a_2.h
                            d_2.c[i] = format
                        }
                        position.index = 0
                        val candidate = format.parse(dateHeader, position)
                        // Unlike the first format, an alternative counts as a match once it
                        // consumes any characters.
                        if (position.index != 0) {
                            parsed = candidate
                            break
                        }
                    }
                }
            }
            date = parsed
        }

        // A missing, empty or unparsable date header leaves both clocks unsynced.
        date?.let { serverDate ->
            ZTimeUtils.syncServerTime(serverDate.time)
            TimeUtils.syncServerTime(serverDate.time)
        }

        return response
    }
}
