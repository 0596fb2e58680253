/*
 * On each event, hands Dispatcher the event's target and a new ShiftRange with the same bounds and
 * limit.
 */
package app.sync2

import dispatch.Dispatcher

class ShiftRange(
    private val lowerBound: Int,
    private val upperBound: Int,
    private val limit: Int
) : (ItemEvent) -> Unit {
    override fun invoke(event: ItemEvent) {
        val range = ShiftRange(lowerBound, upperBound, limit)
        Dispatcher.dispatch(event.target, range)
    }
}
