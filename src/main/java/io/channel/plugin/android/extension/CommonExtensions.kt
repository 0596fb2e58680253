/*
 * Small helpers for nulls and booleans.
 */
package io.channel.plugin.android.extension

fun <T> T?.orElse(other: T): T = this ?: other

/**
 * Returns this same list when element is null, else a new list with element appended.
 */
fun <T> List<T>.plusIfNotNull(element: T?): List<T> = if (element == null) this else this + element

fun <T> Boolean.ifTrue(whenTrue: T, whenFalse: T): T = if (this) whenTrue else whenFalse
