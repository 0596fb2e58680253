package app.animation

import kotlin.coroutines.Continuation

/** Kind 2 (FrameClock.updateFrame): a duration scale above 0, at which the frames go on. */
class ButtonElevation(val kind: Int, val completion: Continuation<Any?>?) : suspend (Float) -> Boolean {
    override suspend fun invoke(scale: Float): Boolean = scale > 0f
}
