package app.compose

import composable.ComposableLambda
import app.layout.KeyedType

class LazyGridItemKeys(
    @JvmField val span: (Any?, Any?) -> Any?,
    contentType: ContentTypeLambda?,
    item: ComposableLambda?,
) : KeyedType {
    /**
     * Always null, so items carry no key of their own; type comes from contentType.
     */
    override val key: ((Any?) -> Any?)? = null
    override val type: ((Any?) -> Any?)? = contentType
    @JvmField
    val item: ((Any?, Any?, Any?, Any?) -> Any?)? = item
}
