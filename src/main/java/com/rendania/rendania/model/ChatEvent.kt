/*
 * Pairs a request type string with an Event as one immutable record.
 */
package com.rendania.rendania.model

data class ChatEvent(
    val requestType: String,
    val event: Event,
)
