/*
 * Wraps a duration-based spec with a repeat count and a start offset, and vectorizes it into an
 * infinitely repeatable spec. The count and the offset are converted through AnimationHelpers
 * first.
 */
package app.animation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.DurationBasedAnimationSpec as DurationSpec
import androidx.compose.animation.core.TwoWayConverter as VectorConverter
import androidx.compose.animation.core.VectorizedInfiniteRepeatableSpec as RepeatableVectorizedSpec

class RepeatableSpec<T>(
    val specs: DurationSpec<T>,
    val repeatCount: Int,
    val startOffset: Long
) : AnimationSpec<T> {

    override fun <V : AnimationVector> vectorize(converter: VectorConverter<T, V>): RepeatableVectorizedSpec<V> {
        // The inner spec is vectorized with the same converter on every call, so the result
        // follows the inner spec's current state.
        return RepeatableVectorizedSpec(specs.vectorize(converter), AnimationHelpers.repeatMode(repeatCount), AnimationHelpers.startOffset(startOffset))
    }

    override fun equals(other: Any?): Boolean {
        return other is RepeatableSpec<*> &&
            other.specs == specs &&
            other.repeatCount == repeatCount &&
            other.startOffset == startOffset
    }

    override fun hashCode(): Int {
        var result = specs.hashCode()
        // The count is hashed through AnimationHelpers.modeHashCode, while equals compares the raw
        // count. Equal specs therefore still hash alike.
        result = 31 * result + AnimationHelpers.modeHashCode(repeatCount)
        result = 31 * result + startOffset.hashCode()
        return result
    }
}
