/*
 * Holds one animated value for a FrameClock: the current value lives in observable Compose state,
 * while the start time, endpoints, a target-based animation built from the spec and the running
 * and finished flags are plain mutable fields.
 */
package app.animation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

class AnimatableState(
    val owner: FrameClock,
    initialValue: Number,
    targetValue: Number,
    val typeConverter: TwoWayConverter<Any, AnimationVector>,
    spec: AnimationSpec<Any>,
    label: String
) : State<Any> {
    var startTime: Long = 0

    /**
     * Starts at initialValue, and value reads through it, so composition that reads value is
     * notified when this state changes.
     */
    val valueState = mutableStateOf(initialValue)
    override val value: Any
        get() = valueState.value

    var initialValue: Any = initialValue
    var targetValue: Any = targetValue
    /**
     * Built once from the constructor's endpoints, so later assignments to initialValue or
     * targetValue do not rebuild it.
     */
    var animationSpec: TargetBasedAnimation<Any, AnimationVector> =
        TargetBasedAnimation(spec, typeConverter, this.initialValue, this.targetValue, null)
    var isRunning = false
    var isFinished = false
}
