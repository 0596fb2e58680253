/*
 * Collects every interaction of a MutableInteractionSource into a PressInteractionState, which is
 * wrapped in an Operation built with 1, as a resumable coroutine body.
 */
package app.ui.screen

import androidx.compose.foundation.interaction.MutableInteractionSource
import app.graph.PressInteractionState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class FlowCollectCoroutine(
    @JvmField val source: MutableInteractionSource,
    @JvmField val collector: PressInteractionState,
    completion: Continuation<Unit>?
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Unit>, Any?> {

    @JvmField
    var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        FlowCollectCoroutine(source, collector, completion as Continuation<Unit>)

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as FlowCollectCoroutine).invokeSuspend(
            Unit
        )

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        return when (label) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val interactions = source.interactions
                // The stored collector is wrapped before collection, so the flow passes values to
                // the Operation and not directly to the state.
                val collector = Operation(this.collector, 1)
                // Set before collecting so that any resume lands in branch 1.
                label = 1
                // Collecting a shared flow never completes normally
                interactions.collect(collector, this)
                // Reports suspension whatever collect returned, so completion comes only through a
                // later resume.
                suspended
            }

            // A failed resume, such as cancellation, is rethrown here; otherwise the body ends
            // with Unit.
            1 -> {
                ResultKt.throwOnFailure(result)
                Unit
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
