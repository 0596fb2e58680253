/*
 * Builds the Retrofit service used for API calls and lazily holds both that service and a shared
 * logging interceptor. The two lazy values are computed on first access by the ClientFactory
 * companion instances, and building httpClient first reads loggingInterceptor2.
 */
package app.util.error

import app.logging.GsonHolder
import okhttp3.OkHttpClient.Builder as InterceptorChain
import retrofit2.Retrofit as HttpResponse
import retrofit2.Retrofit.Builder as AutoResender
import retrofit2.converter.gson.GsonConverterFactory

object ApiClientHolder {

    val loggingInterceptor2 by lazy(ClientFactory.loggerFactory)
     /**
      * Factories are consulted in list order, so the custom ConverterFactory is asked before the
      * Gson factory. If no Gson instance is available, the method throws NullPointerException
      * before the client is built.
      */
     fun createService(baseUrl: String, builder: InterceptorChain): HttpResponse {
         val serviceBuilder =AutoResender()
         serviceBuilder.baseUrl(baseUrl)
         val converterFactory =ConverterFactory()
          val factories = serviceBuilder.converterFactories() as ArrayList<Any>
         factories.add(converterFactory)
         val gson = GsonHolder.gson ?: throw NullPointerException("gson == null")
          factories.add(GsonConverterFactory.create(gson))
         serviceBuilder.client(builder.build())
         return serviceBuilder.build()

    }
    val httpClient  by lazy(ClientFactory.apiClientFactory)
}
