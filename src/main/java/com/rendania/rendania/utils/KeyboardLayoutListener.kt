/*
 * Watches the layout passes of a view to detect the soft keyboard and publishes the result into a
 * MutableValue. The hidden height is the root view height minus the bottom of the visible window
 * frame. It counts as a keyboard only when it is above 15% of the root height.
 */
package com.rendania.rendania.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import ui.MutableValue
import ui.update

class KeyboardLayoutListener(val view: View, val keyboardState: MutableValue, val kind: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // kind 0 publishes OpenState.Opened or Closed. Any other kind publishes the keyboard
        // height in pixels, or 0 when it is closed.
        when (kind) {
            0 -> {
                val rect = Rect()
                view.getWindowVisibleDisplayFrame(rect)
                val screenHeight = view.rootView.height
                val keypadHeight = screenHeight - rect.bottom

                // Example: a root height of 2000 and a visible bottom of 1200 give 800 > 300, so
                // the keyboard is open. A bottom of 1900 gives 100, which counts as closed.
                if (keypadHeight > screenHeight * 0.15) {
                    keyboardState.update(OpenState.Opened)
                } else {
                    keyboardState.update(OpenState.Closed)
                }
            }
            else -> {
                val rect = Rect()
                view.getWindowVisibleDisplayFrame(rect)
                val screenHeight = view.rootView.height
                val keypadHeight = screenHeight - rect.bottom

                if (keypadHeight > screenHeight * 0.15) {
                    keyboardState.update(keypadHeight)
                } else {
                    keyboardState.update(0)
                }
            }
        }
    }
}
