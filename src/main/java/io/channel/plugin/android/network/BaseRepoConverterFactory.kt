/*
 * Wraps another converter factory so that request bodies are serialized unchanged. Every parsed
 * response that is a BaseRepo gets update() called right after conversion, before the caller
 * receives it.
 */
package io.channel.plugin.android.network

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import com.dordavel.channel.plugin.android.model.repo.BaseRepo
import java.lang.reflect.Type

class BaseRepoConverterFactory(private val delegate: Converter.Factory) : Converter.Factory() {

    companion object {
        /**
         * The converted value is returned as is, whether or not update ran.
         */
        private fun wrapResponseConverter(delegate: Converter<ResponseBody, *>, responseBody: ResponseBody) = delegate.convert(responseBody).also {
            if (it is BaseRepo) (it as BaseRepo).update()
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Returning null when the delegate can't handle the type lets Retrofit try the next
        // registered factory.
        val delegate = delegate.responseBodyConverter(type, annotations, retrofit) ?: return null
        return Converter<ResponseBody, Any?> { body -> wrapResponseConverter(delegate, body) }
    }
}
