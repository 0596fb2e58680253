/*
 * Adapts a KeyframesSpec to Compose's duration-based spec. Vectorizing converts each keyframe
 * value with the given converter, keeps its easing, and hands the map and duration to
 * VectorizedKeyframesSpec.
 */
package app.animation

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorizedKeyframesSpec

class KeyframesVectorizer(val spec: KeyframesSpec) : DurationBasedAnimationSpec<Float?> {

    override fun equals(other: Any?): Boolean {
        return other is KeyframesVectorizer && spec == other.spec
    }

    /**
     * Reads the spec at call time, so keyframes added later appear only in later vectorizations.
     */
    override fun <V : AnimationVector> vectorize(converter: TwoWayConverter<Float?, V>): VectorizedKeyframesSpec<V> {
        val vectorizedKeyframes = spec.keyframes.mapValues { entry ->
            Pair(
                converter.convertToVector(entry.value.value),
                entry.value.easing
            )
        }
        return VectorizedKeyframesSpec(vectorizedKeyframes, spec.durationMillis)
    }

    override fun hashCode(): Int {
        return spec.hashCode()
    }
}
