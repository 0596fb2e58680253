/*
 * Holds a width and height pair; both default to zero when omitted.
 */
package com.rendania.rendania.model

data class Resolution(
    val width: Int = 0,
    val height: Int = 0
)
