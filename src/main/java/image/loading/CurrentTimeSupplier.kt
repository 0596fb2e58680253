/*
 * Exposes System.currentTimeMillis as a function value, so callers can read the current wall-clock
 * time in milliseconds.
 */
package image.loading

object CurrentTimeSupplier {
    @JvmField
    val CURRENT_TIME: () -> Long = System::currentTimeMillis
}
