/*
 * Maps a received command to the simple name of its runtime class; types 0 and 1 behave the same
 * and any other type throws NullPointerException.
 */
package socket

import app.command.ReceiveSBCommand

class ClassNameSelector(val type: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        return when (type) {
            0 -> {
                val resCommand = p as ReceiveSBCommand
                resCommand::class.java.simpleName
            }
            1 -> {
                val resCommand = p as ReceiveSBCommand
                resCommand::class.java.simpleName
            }
            else -> {
                throw NullPointerException()
            }
        }
    }

    companion object {
        val BY_CLASS_NAME = ClassNameSelector(0)
        val BY_CLASS_NAME_ALT = ClassNameSelector(1)
    }
}
