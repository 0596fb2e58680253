/*
 * Describes one group of grid items: a span function, an optional content-type function returned
 * by getType, and the item composable viewed as a four-argument function. It reports no key.
 */
package app.compose

import androidx.compose.runtime.internal.ComposableLambda
import app.layout.KeyedType

class LazyGridItemKeys(
    @JvmField val span: (Any?, Any?) -> Any?,
    contentType: ((Any?) -> Any?)?,
    item: ComposableLambda?,
) : KeyedType {
    override fun getKey(): ((Any?) -> Any?)? = null
    private val type: ((Any?) -> Any?)? = contentType
    override fun getType(): ((Any?) -> Any?)? = type
    @JvmField
    val item: ((Any?, Any?, Any?, Any?) -> Any?)? = item as ((Any?, Any?, Any?, Any?) -> Any?)?
}
