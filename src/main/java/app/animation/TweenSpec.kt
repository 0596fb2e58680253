/*
 * Implements a delayed, eased tween on floats. Play time is shifted by the delay, clamped to the
 * duration, turned into a fraction, eased, and linearly interpolated between the endpoints.
 * Velocity is a one-millisecond finite difference of that value scaled to units per second. The
 * end velocity is that difference taken at the total duration.
 */
package app.animation

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorizedFloatAnimationSpec
import androidx.compose.animation.core.Easing

class TweenSpec<T>(
    val durationMillis: Int,
    val delayMillis: Int,
    val easing: Easing
) : FloatAnimationSpec {

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: Float,
        targetValue: Float,
        initialVelocity: Float
    ): Float {
        // Times before the delay clamp to zero and return initialVelocity, and times past the end
        // clamp to durationMillis.
        val playTime = (playTimeNanos / 1_000_000L - delayMillis).coerceIn(0L, durationMillis.toLong())
        return when {
            playTime < 0 -> 0f
            playTime == 0L -> initialVelocity
            else -> {
                // Samples one millisecond earlier. For example, a linear tween from 0 to 100 over
                // 100 ms at 50 ms gives (50 - 49)·1000 = 1000 per second.
                val start = getValueFromNanos(
                    (playTime + delayMillis - 1) * 1_000_000L,
                    initialValue, targetValue, initialVelocity
                )
                val end =
                    getValueFromNanos(
                        (playTime + delayMillis) * 1_000_000L,
                        initialValue, targetValue, initialVelocity
                    )
                (end - start) * 1000f
            }
        }
    }

    override fun getDurationNanos(
        initialValue: Float,
        targetValue: Float,
        initialVelocity: Float
    ): Long {
        // The delay counts toward the total. For example, 300 ms with a 100 ms delay gives
        // 400,000,000 ns.
        return (durationMillis + delayMillis) * 1_000_000L
    }

    override fun getEndVelocity(
        initialValue: Float,
        targetValue: Float,
        initialVelocity: Float
    ): Float {
        // At the total duration, playTime clamps to durationMillis, so this is the slope over the
        // final millisecond.
        return getVelocityFromNanos(
            getDurationNanos(initialValue, targetValue, initialVelocity),
            initialValue, targetValue, initialVelocity
        )
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: Float,
        targetValue: Float,
        initialVelocity: Float
    ): Float {
        val playTime = (playTimeNanos / 1_000_000L - delayMillis).coerceIn(0L, durationMillis.toLong())
        // A zero duration jumps straight to fraction 1, which also avoids dividing by zero.
        val fraction = (
            if (durationMillis == 0) 1f else
                playTime.toFloat() / durationMillis
            ).coerceIn(0f, 1f)
        val rawFraction = easing.transform(fraction)
        // For example, an eased fraction of 0.25 between 0 and 100 gives 25.
        return targetValue * rawFraction + (1 - rawFraction) * initialValue
    }

    override fun <V : AnimationVector> vectorize(converter: TwoWayConverter<Float, V>): VectorizedFloatAnimationSpec<V> = VectorizedFloatAnimationSpec(this)
}
