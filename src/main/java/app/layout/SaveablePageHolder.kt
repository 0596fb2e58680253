/*
 * Keeps one PageEntry per item key and hands out each entry's content lambda, creating the lambda
 * once and caching it on the entry. Content types come from the stored entry when there is one,
 * and otherwise from the items provider's key map.
 */
package app.layout

import java.util.LinkedHashMap

class SaveablePageHolder(saveableStateHolder: S.c_2, itemsProvider: ChannelFlowFactory) {
    val saveableStateHolder: S.c_2 = saveableStateHolder

    val itemsProvider: () -> Any? = itemsProvider

    val entries: LinkedHashMap<Any?, PageEntry> = LinkedHashMap()

    fun pageContent(index: Int, key: Any): (Any?, Any?) -> Any? {
        val entries = entries
        val entry = entries[key]
        val contentType = (itemsProvider.invoke() as ItemsProvider).getContentType(index)
        var content: ((Any?, Any?) -> Any?)?
        if (entry != null && (entry.index.value as Number).toInt() == index && entry.contentType == contentType) {
            content = entry.content
            if (content == null) {
                content = com.bumptech.glide.b_2.p(1403994769, true, PageComposable(0, entry.holder, entry))
                entry.content = content
            }
        } else {
            val newEntry = PageEntry(this, index, key, contentType)
            entries[key] = newEntry
            content = newEntry.content
            if (content == null) {
                content = com.bumptech.glide.b_2.p(1403994769, true, PageComposable(0, this, newEntry))
                newEntry.content = content
            }
        }
        return content
    }

    fun getContentType(key: Any?): Any? {
        val entry = entries[key]
        val contentType: Any?
        if (entry != null) {
            contentType = entry.contentType
        } else {
            val provider = itemsProvider.invoke() as ItemsProvider
            // A key with no entry and no index in the map gives null.
            val index = provider.getKeyMap()[key] as Int?
            contentType = if (index != null) provider.getContentType(index) else null
        }
        return contentType
    }
}
