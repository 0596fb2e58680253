package app.lazylist

/**
 * A lazy list's content type of the item at an index of items, as the list's items(List) makes it:
 * the item is read and has no type of its own (kind 11, the chat list's), so all rows share one.
 */
class ChatListItemKeys(@JvmField val kind: Int, @JvmField val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
