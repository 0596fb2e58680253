/*
 * Holds one partner's name, score, counts and two URLs; every property defaults to zero or empty,
 * and all are read-only.
 */
package com.rendania.rendania.model

data class PartnerInfo(
    val partnerId: Int = 0,
    val partnerName: String = "",
    val avgScore: Float = 0f,
    val postscriptCount: Int = 0,
    val contractCount: Int = 0,
    val monthAcceptCount: Int = 0,
    val thumbnailUrl: String = "",
    val detailUrl: String = ""
)
