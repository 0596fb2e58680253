package app.core

import md.k_2

/**
 * Accepts a value and only casts it to String, so a non-String argument throws ClassCastException.
 */
object UnitStringLambda : k_2 {
    override fun invoke(value: Any?) {
        value as String
    }
}
