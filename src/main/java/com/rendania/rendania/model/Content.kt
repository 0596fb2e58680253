/*
 * Mutable holder for an item's type, index, selection state and paths.
 */
package com.rendania.rendania.model

data class Content(
    val type: String = "00",
    var index: Int = -1,
    var isSelect: Boolean = false,
    var path: String = "",
    var resizePath: String = "",
)
