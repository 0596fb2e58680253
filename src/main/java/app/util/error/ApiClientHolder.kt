package app.util.error

import app.logging.GsonHolder
import http.ClientConfig
import http.InterceptorChain
import resend.AutoResender
import rest.HttpResponse
import serialization.GsonConverterFactory

object ApiClientHolder {

    /**
     * Built once on first access and reused by every service.
     */
    val loggingInterceptor2 by lazy(ClientFactory.loggerFactory)
     fun createService(baseUrl: String, builder: InterceptorChain): HttpResponse {
         val serviceBuilder =AutoResender(25)
         serviceBuilder.baseUrl(baseUrl)
         val converterFactory =ConverterFactory()
          // The ConverterFactory is added before the Gson factory.
          val factories = serviceBuilder.converterFactories as ArrayList<Any>
         factories.add(converterFactory)
         // GsonHolder.gson must be set before the first service is built, or this throws.
         val gson = GsonHolder.gson ?: throw NullPointerException("gson == null")
          factories.add(GsonConverterFactory(gson))
         serviceBuilder.client= ClientConfig(builder)
         return serviceBuilder.build()

    }
    /**
     * The first access builds the service, which also initializes loggingInterceptor2.
     */
    val httpClient  by lazy(ClientFactory.apiClientFactory)
}
