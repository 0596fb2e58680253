package app.state

/** A tick count that app.dispatch2.TaskRunnable2 kind 5 advances, wrapping before Int.MAX_VALUE. */
class TickCounter {
    @JvmField
    var ticks: Int = 0
}
