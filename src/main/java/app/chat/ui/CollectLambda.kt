/*
 * Runs as a suspending coroutine body that turns reads of holder into a snapshot flow and collects
 * it with a TaskCollector of kind 0 that carries channel and the starting scope, suspending until
 * collection finishes. invoke calls create to get a new instance bound to the given scope, then
 * starts it through invokeSuspend. label records whether the body has already started, so a later
 * resume only checks the result.
 */
package app.chat.ui

import app.animation.AnimatableState2
import app.compose.ComposeRuntime
import app.compose.SnapshotState
import app.flow.CoroutineScope
import app.geometry.Offset
import app.state.StateReader
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class CollectLambda(
    val holder: SnapshotState<*>,
    val channel: AnimatableState2<Offset, *>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    var label: Int = 0
    var scope: Any? = null

    override fun create(any: Any?, continuation: Continuation<*>): Continuation<Unit?> {
        val task = CollectLambda(holder, channel, continuation as Continuation<Any?>)
        task.scope = any
        return task as Continuation<Unit?>
    }

    override fun invoke(coroutineScope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return (create(coroutineScope, continuation) as CollectLambda).invokeSuspend(kotlin.Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        if (label != 0) {
            if (label != 1) {
                // Any label other than 0 or 1 means the coroutine was resumed without first being
                // started.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            ResultKt.throwOnFailure(result)
        } else {
            ResultKt.throwOnFailure(result)
            val scope = this.scope as CoroutineScope
            val flow = ComposeRuntime.snapshotFlow(StateReader(holder, 2))
            val collector = TaskCollector(0, channel, scope)
            // label becomes 1 before collect, so if collect suspends, the resume goes to the label
            // 1 branch and only rethrows a failure.
            label = 1
            if (flow.collect(collector, this) == kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) {
                return kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
            }
        }
        return kotlin.Unit
    }
}
