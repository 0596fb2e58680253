package io.channel.plugin.android.extension

/**
 * The called form of Boolean.ifTrue.
 */
fun <T> ifTrue(condition: Boolean, whenTrue: T, whenFalse: T): T = condition.ifTrue(whenTrue, whenFalse)
