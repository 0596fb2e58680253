/*
 * Adapts an ActionCallback into a CompletionHandler, so SDK completion calls reach a Kotlin
 * function.
 */
package com.rendania.rendania.utils

import app.exception.ErrorDetail
import functions.ActionCallback
import app.handler.CompletionHandler
import kotlin.jvm.internal.FunctionAdapter

class FunctionWrapper(val function: ActionCallback) : CompletionHandler, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onResult(e: ErrorDetail?) {
        // The callback receives the ErrorDetail unchanged, including null.
        function.invoke(e)
    }

    /**
     * Two handlers are equal when the other is also a CompletionHandler and FunctionAdapter whose
     * delegate equals this callback. hashCode uses the same callback to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        if (other is CompletionHandler && other is FunctionAdapter) {
            return function == other.getFunctionDelegate()
        }

        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
