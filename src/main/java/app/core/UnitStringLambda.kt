/*
 * Casts its argument to String and returns Unit, so null or non-String input fails.
 */
package app.core

object UnitStringLambda : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        value as String
    }
}
