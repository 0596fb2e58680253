/*
 * Updates flag and runs action, chosen by branch: 0, 2 and 3 clear flag, and 1 flips it.
 */
package app.chat

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class ToggleActionLambda(
    val action: () -> Any?,
    val flag: MutableState<Boolean>,
    val branch: Int
) : Lambda<Any?>(0),
    Function0<Any?> {

    /**
     * Uses branch 4, which takes the else path.
     */
    constructor(flag: MutableState<Boolean>, action: () -> Any?) : this(action, flag, 4)

    override fun invoke(): Any? {
        // In else, a true flag returns true without calling action; otherwise the result of action
        // is cast to Boolean.
        return when (branch) {
            0 -> {
                flag.value = false
                action()
                Unit
            }
            1 -> {
                // Flips the flag before action runs.
                flag.value = !flag.value
                action()
                Unit
            }
            2 -> {
                flag.value = false
                action()
                Unit
            }
            3 -> {
                flag.value = false
                action()
                Unit
            }
            else -> flag.value || (action() as Boolean)
        }
    }
}
