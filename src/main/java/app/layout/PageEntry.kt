/*
 * Holds one keyed page: its holder, key, content type, observable index and a content lambda that
 * SaveablePageHolder.pageContent creates once and then reuses.
 */
package app.layout

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

class PageEntry(holder: SaveablePageHolder, index: Int, key: Any, contentType: Any?) {
    var content: ((Any?, Any?) -> Any?)? = null

    val holder: SaveablePageHolder = holder

    val key: Any = key

    val contentType: Any? = contentType

    // Current index of the item with this key
    val index: MutableState<Int> = mutableStateOf(index, structuralEqualityPolicy())
}
