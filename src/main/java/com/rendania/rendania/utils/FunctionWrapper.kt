package com.rendania.rendania.utils

import app.exception.ErrorDetail
import functions.ActionCallback
import handler.ResultHandler
import kotlin.jvm.internal.FunctionAdapter

class FunctionWrapper(val function: ActionCallback) : ResultHandler, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun accept(t: ErrorDetail?) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        if (other is ResultHandler && other is FunctionAdapter) {
            return function == other.getFunctionDelegate()
        }

        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
