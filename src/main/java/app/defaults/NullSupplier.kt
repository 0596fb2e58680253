/*
 * Returns null every time it is invoked, taking no arguments.
 */
package app.defaults

object NullSupplier: () -> Nothing? {
    override fun invoke(): Nothing? = null
}
