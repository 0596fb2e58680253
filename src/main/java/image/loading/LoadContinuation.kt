/*
 * Keeps the state of a suspended image load between resumptions. Its fields hold the load's
 * values, and invokeSuspend stores the resumed value, marks the label and re-enters
 * OperationQueue.await with this frame. For example, label 1 becomes -2147483647.
 */
package image.loading

import androidx.lifecycle.t_2

import app.context2.Continuation

import app.events2.OperationQueue

import gd.ResumableFrame

import kotlin.jvm.internal.C_2

class LoadContinuation(completion: Continuation<*>) : ResumableFrame(completion) {
    @JvmField
    var owner: t_2? = null

    @JvmField
    var callback: C_2? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label: Int = 0

    override fun invokeSuspend(value: Any?): Any? {
        this.result = value
        // the sign bit marks the frame as being resumed
        this.label = label or Integer.MIN_VALUE
        return OperationQueue.await(null, this)
    }
}
