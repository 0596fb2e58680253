/*
 * Acts on one view by kind: 0 makes it VISIBLE, 1 makes it GONE, and any other kind asks the input
 * method manager to show the soft keyboard for it, with flags 0.
 */
package app.core

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class ViewRunnable(val kind: Int, val view: View) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                view.visibility = View.VISIBLE
            }
            1 -> {
                view.visibility = View.GONE
            }
            else -> {
                val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(view, 0)
            }
        }
    }
}
