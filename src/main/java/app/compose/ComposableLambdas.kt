package app.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/** The runtime's composable lambda wrappers (the restartable form of a compiled composable lambda). */
object ComposableLambdas {
    /** The lambda remembered in the composition under its key. */
    @JvmStatic
    fun rememberLambda(composer: Composer, key: Int, block: Any): ComposableLambda = composableLambda(composer, key, true, block)

    /** The lambda made outside a composition, as the function type the callee takes (a composable lambda is any arity's). */
    @JvmStatic
    fun <T> lambdaInstance(key: Int, tracked: Boolean, block: Any): T {
        @Suppress("UNCHECKED_CAST")
        return composableLambdaInstance(key, tracked, block) as T
    }
}
