/*
 * Pairs a keyframe value, which may be null, with an easing that defaults to linear. Equality and
 * hashing cover both fields, so changing the easing changes both results.
 */
package app.animation

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearEasing

class KeyframeEntry(val value: Float?) {
    var easing: Easing = LinearEasing

    override fun equals(other: Any?): Boolean {
        return other is KeyframeEntry && other.value == value && other.easing == easing
    }

    override fun hashCode(): Int {
        var result = value?.hashCode() ?: 0
        result = (result * 31) + easing.hashCode()
        return result
    }
}
