/*
 * Writes its argument into a shared MutableState, with caseIndex choosing how. Cases 0 and 1 store
 * it as a String or a Configuration; any other index treats it as layout coordinates and stores
 * their positionInRoot.
 */
package app.chat

import android.content.res.Configuration
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates as Coordinates
import androidx.compose.ui.layout.positionInRoot

class StateSetterLambda : Lambda<Any>, Function1<Any?, Any> {

    /**
     * An argument of the wrong type for the chosen case throws ClassCastException.
     */
    override fun invoke(o: Any?): Any {
        return when (caseIndex) {
            0 -> {
                state.value = o as String
                Unit
            }
            1 -> {
                state.value = o as Configuration
                Unit
            }
            else -> {
                val p = o as Coordinates
                state.value = p.positionInRoot()
                Unit
            }
        }
    }

    constructor(state: MutableState<Any?>, caseIndex: Int) : super(1) {
        this.caseIndex = caseIndex
        this.state = state
    }

    val caseIndex: Int
    val state: MutableState<Any?>
}
