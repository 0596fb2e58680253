package io.channel.plugin.android.network

import Vc.W_2
import Vc.l_2
import Vc.m_2
import com.dordavel.channel.plugin.android.model.repo.BaseRepo
import tc.D_2
import java.lang.reflect.Type

/**
 * Wraps another converter factory so every decoded body that is a BaseRepo gets update() called
 * before the caller sees it.
 */
class BaseRepoConverterFactory(private val delegate: l_2) : l_2() {

    companion object {
        private fun wrapResponseConverter(delegate: m_2, responseBody: D_2) = delegate.c(responseBody).also {
            if (it is BaseRepo) (it as BaseRepo).update()
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: W_2
    ): m_2? {
        // Request bodies pass through unchanged; only responses are post-processed.
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: W_2
    ): m_2? {
        // Returning null lets the next factory try this type instead of failing.
        val delegate = delegate.responseBodyConverter(type, annotations, retrofit) ?: return null
        return m_2 { body -> wrapResponseConverter(delegate, body) }
    }
}
