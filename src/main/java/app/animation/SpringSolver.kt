/*
 * Moves a damped spring forward by timeMillis from its start offset to finalPosition, using the
 * over-damped, critically damped or under-damped closed form that dampingRatio selects.
 */
package app.animation

import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Damped spring toward finalPosition; computeMotion packs the value (upper 32 bits) and the
 * velocity (lower 32 bits) after timeMillis.
 */
class SpringSolver {
    var finalPosition = 0f
    var naturalFreq = 0.0
    /**
     * Starts at 1, so an unset solver takes the critically damped branch.
     */
    var dampingRatio = 1f
    var initialized = false

    fun computeMotion(startValue: Float, startVelocity: Float, timeMillis: Long): Long {
        val w = naturalFreq
        val z = dampingRatio.toDouble()
        val x0 = (startValue - finalPosition).toDouble()
        val v0 = startVelocity.toDouble()
        val t = timeMillis / 1000.0
        val x: Double
        val v: Double
        // Above 1 there are two real decay rates, and a and b are fitted so that x(0) = x0 and
        // v(0) = v0.
        if (z > 1.0) {
            val gPlus = -z * w + w * sqrt(z * z - 1)
            val gMinus = -z * w - w * sqrt(z * z - 1)
            val b = (gMinus * x0 - v0) / (gMinus - gPlus)
            val a = x0 - b
            x = a * exp(gMinus * t) + b * exp(gPlus * t)
            v = a * gMinus * exp(gMinus * t) + b * gPlus * exp(gPlus * t)
        } else if (z == 1.0) {
            val b = v0 + w * x0
            val e = exp(-w * t)
            x = (x0 + b * t) * e
            v = (x0 + b * t) * e * -w + b * e
        } else {
            // Below 1 it oscillates at wd; for example, w = 10 and z = 0.6 give wd = 8.
            val wd = w * sqrt(1 - z * z)
            val s = (z * w * x0 + v0) / wd
            val e = exp(-z * w * t)
            x = e * (x0 * cos(wd * t) + s * sin(wd * t))
            v = x * -w * z + e * (-wd * x0 * sin(wd * t) + wd * s * cos(wd * t))
        }
        initialized = true
        val value = (x + finalPosition).toFloat().toRawBits().toLong()
        // The mask keeps the sign-extended bits of a negative velocity from overwriting the value
        // in the upper 32 bits.
        return (value shl 32) or (v.toFloat().toRawBits().toLong() and 0xFFFFFFFFL)
    }
}
