package app.animation

import kotlin.math.exp

/**
 * Slope of the critically damped displacement (c1 + c2·t)·e^(r·t).
 */
class CriticalEnvelopeSlope(val c2: Double, val r: Double, val c1: Double) : (Double) -> Double {
    override fun invoke(t: Double): Double = (c2 * (r * t + 1) + c1 * r) * exp(r * t)
}
