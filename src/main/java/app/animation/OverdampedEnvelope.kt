/*
 * Evaluates the curve at time t: it starts at c1 + c2 + offset and, with negative rates, settles
 * at offset.
 */
package app.animation

import kotlin.math.exp

/**
 * Over-damped displacement c1·e^(r1·t) + c2·e^(r2·t) + offset.
 */
class OverdampedEnvelope(val c1: Double, val r1: Double, val c2: Double, val r2: Double, val offset: Double) : (Double) -> Double {
    override fun invoke(t: Double): Double = c1 * exp(r1 * t) + c2 * exp(r2 * t) + offset
}
