/*
 * Pairs a string type tag with a payload of any type.
 */
package com.rendania.rendania.model

data class Event (
    val type: String,
    val data: Any
)
