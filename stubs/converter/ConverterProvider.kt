// Stand-in for the request interceptors of the Naver SDK's Retrofit client (the Naver oauth SDK isn't served;
// app.util.error.ClientFactory adds kinds 4 and 3 before its logger): each hands the request on as it is.
package converter

import okhttp3.Interceptor
import okhttp3.Response

class ConverterProvider(@JvmField val kind: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
