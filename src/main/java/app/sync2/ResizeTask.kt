/*
 * On each call, builds a new ResizeTask with the same tag, sizes and capacity and hands it to
 * Dispatcher together with the listener's target.
 */
package app.sync2

import dispatch.Dispatcher

class ResizeTask(
    private val tag: String,
    private val minSize: Int,
    private val maxSize: Int,
    private val capacity: Int
) : (ItemEventListener) -> Unit {
    override fun invoke(listener: ItemEventListener) {
        val task = ResizeTask(tag, minSize, maxSize, capacity)
        Dispatcher.dispatch(listener.target, task)
    }
}
