package app.animation

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

class AnimatableState(
    val owner: FrameClock,
    initialValue: Number,
    targetValue: Number,
    val typeConverter: VectorConverter,
    spec: AnimationSpec,
    label: String
) : State<Any> {
    var startTime: Long = 0

    /**
     * Value reads go through snapshot state, so readers observe changes.
     */
    val valueState = mutableStateOf(initialValue)
    override val value: Any
        get() = valueState.value

    var initialValue: Any = initialValue
    var targetValue: Any = targetValue
    /**
     * Built from the constructor values. Reassigning initialValue or targetValue later does not
     * rebuild it.
     */
    var animationSpec: TargetAnimation =
        TargetAnimation(spec, typeConverter, this.initialValue, this.targetValue, null)
    var isRunning = false
    var isFinished = false
}
