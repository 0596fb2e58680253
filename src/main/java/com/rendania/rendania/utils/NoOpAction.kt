/*
 * A shared no-argument action whose invocation does nothing.
 */
package com.rendania.rendania.utils

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
