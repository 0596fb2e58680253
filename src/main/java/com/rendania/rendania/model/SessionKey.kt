/*
 * Pairs a key with its topic list, both read by property name.
 */
package com.rendania.rendania.model

data class SessionKey(
    val topics: List<String>,
    val key: String
)
