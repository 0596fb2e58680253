package sdk.auth

import java.util.concurrent.CopyOnWriteArraySet

/** The listeners of one source; each is told once per event, in no fixed order. */
class Subscribers<T> {
    private val items = CopyOnWriteArraySet<T>()

    fun subscribe(listener: T) {
        items.add(listener)
    }

    fun unsubscribe(listener: T) {
        items.remove(listener)
    }

    fun forEach(action: (T) -> Unit) {
        items.forEach(action)
    }
}
