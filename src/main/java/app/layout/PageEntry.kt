package app.layout

import K.Z_2
import K.e0_2

/**
 * Holds one page's key, its content type, an index state and its content lambda, which is built
 * lazily.
 */
class PageEntry(holder: SaveablePageHolder, index: Int, key: Any, contentType: Any?) {
    var content: ((Any?, Any?) -> Any?)? = null

    val holder: SaveablePageHolder = holder

    val key: Any = key

    val contentType: Any? = contentType

    // Current index of the item with this key
    val index: e0_2 = K.A_2.D(index, Z_2.r)
}
