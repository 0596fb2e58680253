package app.selection

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.animation.FrameClock
import kotlinx.coroutines.CoroutineScope
import snapshots.ScopeReader
import kotlin.jvm.internal.Ref

/**
 * A frame of the infinite transition (kind 8, FrameClock.updateFrame): the first frame, or one after the
 * duration scale changed, restarts every animation; at scale 0 each skips to its end, else each unfinished one
 * takes the scaled play time, and the clock keeps running while one is unfinished.
 */
class FrameTick(
    val toolingOverride: MutableState<Any?>,
    val clock: FrameClock,
    val durationScale: Ref.FloatRef,
    val scope: CoroutineScope,
    val kind: Int
) : (Long) -> Unit {
    override fun invoke(frameTimeNanos: Long) {
        val currentTimeNanos = ((toolingOverride.value as State<*>?)?.value as Long?) ?: frameTimeNanos
        val scale = ScopeReader(22, scope)()
        if (clock.startTime == Long.MIN_VALUE || durationScale.element != scale) {
            clock.startTime = frameTimeNanos
            clock.entries.forEach { it.isRunning = true }
            durationScale.element = scale
        }
        if (durationScale.element == 0f) {
            clock.entries.forEach {
                it.valueState.value = it.animationSpec.targetValue as Number
                it.isRunning = true
            }
            return
        }
        val playTimeNanos = ((currentTimeNanos - clock.startTime) / durationScale.element).toLong()
        var allFinished = true
        clock.entries.forEach {
            if (!it.isFinished) {
                clock.isRunningState.value = false
                if (it.isRunning) {
                    it.isRunning = false
                    it.startTime = playTimeNanos
                }
                val playTime = playTimeNanos - it.startTime
                it.valueState.value = it.animationSpec.getValueFromNanos(playTime) as Number
                it.isFinished = it.animationSpec.isFinishedFromNanos(playTime)
            }
            if (!it.isFinished) allFinished = false
        }
        clock.hasPendingFrame.value = !allFinished
    }
}
