/*
 * Compares nullable values with Kotlin's compareValues; two nulls are equal.
 */
package com.dordavel.channel.plugin.android.util

object CompareUtils {
    /**
     * Null sorts first.
     */
    @JvmStatic
    fun <T : Comparable<T>> compare(a: T?, b: T?): Int = compareValues(a, b)
}
