package app.animation

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.StartOffsetType
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import kotlin.math.abs

object AnimationHelpers {
    /** Before an infinite animation's frame, the context's policy, if any, is told of the infinite operation. */
    suspend fun checkContextElement(policy: InfiniteAnimationPolicy?) {
        policy?.onInfiniteOperation { }
    }

    /** A repeat mode as the minified build passes it: its ordinal plus one (1 restarts, 2 reverses). */
    fun repeatMode(mode: Int): RepeatMode = RepeatMode.entries[mode - 1]

    fun modeHashCode(mode: Int): Int = repeatMode(mode).hashCode()

    /** A start offset as the minified build passes it: its millis, negative for a delay, positive to fast-forward. */
    fun startOffset(value: Long): StartOffset =
        StartOffset(abs(value.toInt()), if (value > 0) StartOffsetType.FastForward else StartOffsetType.Delay)
}
