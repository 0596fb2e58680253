/*
 * Presents a window of an IndexedList as a read-only list by shifting indices by offset. Nothing
 * is copied.
 */
package view

import java.util.Objects
import kotlin.collections.AbstractList

/**
 * Read-only view of the range [offset, end) of [source], without copying.
 */
class SubListView(
    val source: IndexedList,
    val offset: Int,
    end: Int,
) : AbstractList<Any?>(), IndexedList {
    override val size: Int = end - offset

    init {
        // The check throws when offset is negative, end is below offset, or end exceeds the source
        // size.
        Objects.checkFromToIndex(offset, end, (source as AbstractCollection<*>).size)
    }

    override fun get(index: Int): Any? {
        Objects.checkIndex(index, size)
        // For example, with offset 2, index 1 reads source[3].
        return source[offset + index]
    }

    override fun subList(fromIndex: Int, toIndex: Int): List<Any?> {
        Objects.checkFromToIndex(fromIndex, toIndex, size)
        // Offsets are added to the original source, so nested views never chain through each
        // other.
        return SubListView(source, offset + fromIndex, offset + toIndex)
    }
}
