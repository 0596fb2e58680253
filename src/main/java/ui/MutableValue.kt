package ui

import androidx.compose.runtime.MutableState

/** A Compose state the keyboard listeners write: its open state or its height in pixels. */
typealias MutableValue = MutableState<Any?>

fun MutableValue.update(newValue: Any?) {
    value = newValue
}
