/*
 * When invoked, this callback attaches a KeyboardLayoutListener to the view's tree observer and
 * returns a GlobalLayoutListenerRemover built from that same view and listener.
 */
package com.rendania.rendania.utils

import android.view.View
import functions.ActionCallback
import ui.MutableValue

class KeyboardStateEffect(val view: View, val keyboardState: MutableValue, val kind: Int) : ActionCallback {
    override fun invoke(scope: Any?): Any? {
        // kind 0 gives the OpenState listener. Any other kind is normalised to 1, the pixel-height
        // listener.
        when (kind) {
            0 -> {
                val listener = KeyboardLayoutListener(view, keyboardState, 0)
                view.viewTreeObserver.addOnGlobalLayoutListener(listener)
                return GlobalLayoutListenerRemover(view, listener, 0)
            }
            else -> {
                val listener = KeyboardLayoutListener(view, keyboardState, 1)
                view.viewTreeObserver.addOnGlobalLayoutListener(listener)
                return GlobalLayoutListenerRemover(view, listener, 1)
            }
        }
    }
}
