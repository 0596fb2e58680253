package socket

/** The socket commands with a unique_id under way ([items]); [run] works on them under one lock. */
class CommandLock {
    val items = mutableListOf<Any>()

    fun <T> run(block: () -> T): T = synchronized(items) { block() }
}
