package app.album.ui

import androidx.compose.runtime.MutableState

/**
 * A lambda that modifies a mutable state value
 * @param state The mutable state to update
 * @param kind Determines which value to set: 0 sets true, any other kind sets false
 */
class StateSetLambda(
    val state: MutableState<Boolean>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Kind 0 sets true, used for opening, and any other kind sets false.
            0 -> state.value = true
            else -> state.value = false
        }
    }
}
