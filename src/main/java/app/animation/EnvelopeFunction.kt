package app.animation

import kotlin.math.exp

/**
 * Kind 0: the critically damped displacement (a + b·t)·e^(c·t) + d; kind 1: the over-damped slope
 * a·b·e^(b·t) + c·d·e^(d·t).
 */
class EnvelopeFunction(val a: Double, val b: Double, val c: Double, val d: Double, val kind: Int) : (Double) -> Double {
    override fun invoke(t: Double): Double = when (kind) {
        0 -> (a + b * t) * exp(c * t) + d
        else -> a * b * exp(b * t) + c * d * exp(d * t)
    }
}
