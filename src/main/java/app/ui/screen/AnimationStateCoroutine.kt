/*
 * Animates a Dp animatable toward a target elevation as a resumable coroutine body. It picks the
 * interaction to animate from by matching the animatable's current value against the pressed,
 * hovered and focused elevations of a ButtonElevation. It then hands both interactions to
 * animateElevation, and label records whether that call has already started.
 */
package app.ui.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class AnimationStateCoroutine(
    @JvmField val animatable: Animatable<Dp, *>,
    @JvmField val elevation: ButtonElevation,
    val targetValue: Dp,
    @JvmField val interaction: Interaction?,
    completion: Continuation<Unit>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * Resume point: 0 before animateElevation is called and 1 after it suspended; any other value
     * throws.
     */
    @JvmField
    var label = 0

    /**
     * Builds a fresh instance that holds the same captured values, so each start gets its own
     * label; the value argument is not used.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        AnimationStateCoroutine(
            animatable, elevation, targetValue, interaction, completion as Continuation<Unit>
        )

    /**
     * Starts a new copy at label 0 and runs it at once, returning COROUTINE_SUSPENDED or Unit.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as AnimationStateCoroutine).invokeSuspend(
            Unit
        )

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        return when (label) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val value = animatable.value
                // The interaction matching the current elevation is the one being animated from
                val newInteraction = when (value) {
                    // Checks run in order pressed, hovered, focused, so if two elevations hold the
                    // same Dp the earlier match wins; for example, a value equal to both pressed
                    // and hovered yields a Press at Offset.Zero.
                    elevation.pressed -> PressInteraction.Press(
                        Offset.Zero
                    )

                    elevation.hovered -> HoverInteraction.Enter()
                    elevation.focused -> FocusInteraction.Focus()
                    else -> null
                }

                // Set before the call so that a later resume enters branch 1 instead of starting
                // the animation again.
                label = 1
                if (animateElevation(animatable, targetValue, newInteraction, interaction, this) == suspended) {
                    return suspended
                }
                Unit
            }

            // Reached on resume after animateElevation suspended; a failed result is rethrown,
            // otherwise the body ends.
            1 -> {
                ResultKt.throwOnFailure(result)
                Unit
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
