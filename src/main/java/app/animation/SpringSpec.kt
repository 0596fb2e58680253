/*
 * Implements a float spring animation. The constructor configures a SpringSolver with a damping
 * ratio and a natural frequency, and value and velocity queries set the solver's target and unpack
 * one Long from computeMotion. getDurationNanos estimates how long the spring takes to settle. It
 * scales position and velocity by the visibility threshold, finds the characteristic roots and
 * picks an over-damped, under-damped or critically damped formula, refining the first and last
 * with Newton's method. Because each value or velocity call mutates the one solver, each call sets
 * the target before computing.
 */
package app.animation

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.sqrt
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorizedFloatAnimationSpec

class SpringSpec(dampingRatio: Float, stiffness: Float, visibilityThreshold: Float) :
    FloatAnimationSpec {
    val visibilityThreshold: Float

    /**
     * Shared by every query on this spec. getValueFromNanos and getVelocityFromNanos each
     * overwrite finalPosition before use.
     */
    val solver: SpringSolver

    init {
        this.visibilityThreshold = visibilityThreshold
        val spring = SpringSolver()
        spring.finalPosition = 1.0f
        // The solver starts at natural frequency sqrt(50), that is stiffness 50, before the
        // requested values are applied.
        val initialFreq = sqrt(50.0)
        spring.naturalFreq = initialFreq
        spring.dampingRatio = 1.0f
        // Negative damping ratios are rejected before any is stored, and zero is accepted.
        if (dampingRatio < 0.0f) {
            throw IllegalArgumentException("Damping ratio must be non-negative")
        }
        spring.dampingRatio = dampingRatio
        spring.initialized = false
        // Checks the stiffness held before the new one is applied
        if ((initialFreq * initialFreq).toFloat() <= 0.0f) {
            throw IllegalArgumentException("Spring stiffness constant must be positive.")
        }
        // Natural frequency is the square root of stiffness; for example, stiffness 400 gives 20.
        spring.naturalFreq = sqrt(stiffness.toDouble())
        spring.initialized = false
        solver = spring
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: Float,
        targetValue: Float,
        initialVelocity: Float
    ): Float {
        // Integer division truncates to whole milliseconds, so play times within the same
        // millisecond give the same velocity.
        val playTimeMillis = playTimeNanos / 1_000_000L
        // Sets the target before computing, so the motion heads toward this call's target and not
        // toward a previous caller's.
        solver.finalPosition = targetValue
        val motion = solver.computeMotion(initialValue, initialVelocity, playTimeMillis)
        // Lower half of the packed result
        return Float.fromBits((motion and 0xFFFFFFFFL).toInt())
    }

    override fun getDurationNanos(
        initialValue: Float,
        targetValue: Float,
        initialVelocity: Float
    ): Long {
        val spring = solver
        val naturalFreq = spring.naturalFreq
        val springDamping = spring.dampingRatio
        val threshold = visibilityThreshold
        // Recovers stiffness as the square of the natural frequency, rounded through Float.
        val stiffness = (naturalFreq * naturalFreq).toFloat().toDouble()
        val dampingRatio = springDamping.toDouble()
        // Dividing by the threshold makes settling mean a displacement of dis = 1. For example,
        // initial 0, target 100 and threshold 0.01 give initPos = -10000.
        var initVel = (initialVelocity / threshold).toDouble()
        val initPos = ((initialValue - targetValue) / threshold).toDouble()
        var dis = 1.0
        // The damping coefficient is 2·ratio·sqrt(stiffness). For example, ratio 1 and stiffness
        // 400 give 40, and the discriminant becomes 1600 - 1600 = 0.
        val dampingCoefficient = dampingRatio * 2.0 * sqrt(stiffness)
        val negDamping = -dampingCoefficient
        val discriminant = dampingCoefficient * dampingCoefficient - 4.0 * stiffness

        // Roots of the characteristic equation
        val root1 =
            if (discriminant < 0.0) {
                ComplexDouble(0.0, sqrt(abs(discriminant)))
            } else {
                ComplexDouble(sqrt(discriminant), 0.0)
            }
        // root1 = (-coefficient + sqrt(discriminant)) / 2. When the discriminant is negative, its
        // imaginary part is sqrt(|discriminant|) / 2.
        root1.real = (root1.real + negDamping) / 2.0
        root1.imaginary /= 2.0
        val root2 =
            if (discriminant < 0.0) {
                ComplexDouble(0.0, sqrt(abs(discriminant)))
            } else {
                ComplexDouble(sqrt(discriminant), 0.0)
            }
        val root2Start = root2.real
        val sign = -1.0
        val root2Imaginary = root2.imaginary * sign
        // root2 = (-coefficient - sqrt(discriminant)) / 2. For complex roots this makes it root1's
        // conjugate.
        root2.real = (root2Start * sign + negDamping) / 2.0
        root2.imaginary = root2Imaginary / 2.0

        val durationMillis: Long
        // A spring already at its target with no velocity settles at once.
        if (initPos == 0.0 && initVel == 0.0) {
            durationMillis = 0L
        } else {
            // Mirrors the motion so the displacement is positive, and flips the velocity with it.
            if (initPos < 0.0) {
                initVel = -initVel
            }
            val absPos = abs(initPos)
            // MAX_VALUE makes each Newton loop take at least one step once it is entered.
            var step = Double.MAX_VALUE
            var period: Double
            if (dampingRatio > 1.0) {
                // Over-damped
                val r1 = root1.real
                val r2 = root2.real
                val rootDiff = r1 - r2
                // Fits x(t) = c1·e^(r1·t) + c2·e^(r2·t) to x(0) = absPos and x'(0) = initVel.
                val c2 = (r1 * absPos - initVel) / rootDiff
                val c1 = absPos - c2
                // Gives the time at which each exponential term alone shrinks to dis. The larger
                // finite one becomes the starting guess.
                period = ln(abs(dis / c1)) / r1
                val period2 = ln(abs(dis / c2)) / r2
                if (!period.isFinite()) {
                    period = period2
                } else if (period2.isFinite()) {
                    period = max(period, period2)
                }
                val c1r1 = c1 * r1
                // tInflection is where x'(t) = 0, from c1·r1·e^(r1·t) = -c2·r2·e^(r2·t). A NaN or
                // non-positive value means no turning point after the start.
                val tInflection = ln(c1r1 / (-c2 * r2)) / (r2 - r1)
                if (!tInflection.isNaN() && !(tInflection <= 0.0)) {
                    if (tInflection > 0.0) {
                        val c1Term = exp(r1 * tInflection) * c1
                        // If the displacement at that turning point stays above -dis, the target
                        // flips to -dis. Otherwise the guess moves to where x''(t) = 0.
                        if (-(exp(tInflection * r2) * c2 + c1Term) < dis) {
                            if (c2 > 0.0 && c1 < 0.0) {
                                period = 0.0
                            }
                            dis = -dis
                        } else {
                            // Solves c1·r1²·e^(r1·t) + c2·r2²·e^(r2·t) = 0 for t.
                            period = ln(-(c2 * r2 * r2) / (c1r1 * r1)) / rootDiff
                        }
                    } else {
                        period = ln(-(c2 * r2 * r2) / (c1r1 * r1)) / rootDiff
                    }
                } else {
                    dis = -dis
                }
                val envelope = OverdampedEnvelope(c1, r1, c2, r2, dis)
                val envelopeSlope = EnvelopeFunction(c1, r1, c2, r2, 1)
                // Refinement is skipped when the starting guess already lies within 0.0001 of the
                // envelope's root.
                if (!(abs(envelope(period)) < 0.0001)) {
                    // Newton's method
                    var counter = 0
                    // Stops once a step moves less than 0.001 s, or after 100 iterations.
                    while (step > 0.001 && counter < 100) {
                        counter++
                        val next = period - envelope(period) / envelopeSlope(period)
                        step = abs(period - next)
                        period = next
                    }
                }
            } else if (dampingRatio < 1.0) {
                // Under-damped
                val r1 = root1.real
                // Uses x(t) = e^(r1·t)·(absPos·cos ωt + c2·sin ωt), with ω as root1's imaginary
                // part and c2 fitted to initVel.
                val c2 = (initVel - r1 * absPos) / root1.imaginary
                // Gives the time at which the decaying amplitude sqrt(c2² + absPos²) reaches dis.
                // This case is not refined further.
                period = ln(dis / sqrt(c2 * c2 + absPos * absPos)) / r1
            } else {
                // Critically damped
                val r1 = root1.real
                val r1Pos = r1 * absPos
                // Fits x(t) = (absPos + c2·t)·e^(r1·t) to the initial velocity: x'(0) = r1·absPos
                // + c2.
                val c2 = initVel - r1Pos
                period = ln(abs(dis / absPos)) / r1
                // Runs six fixed-point steps on g = ln(dis/c2) - ln(g/r1), where g = r1·t, to
                // solve c2·t·e^(r1·t) = dis for the velocity term.
                val guessStart = ln(abs(dis / c2))
                var guess = guessStart
                repeat(6) {
                    guess = guessStart - ln(abs(guess / r1))
                }
                val period2 = guess / r1
                if (!period.isFinite()) {
                    period = period2
                } else if (period2.isFinite()) {
                    period = max(period, period2)
                }
                // Turning point from x'(t) = 0: t = -(r1·absPos + c2) / (r1·c2).
                val tInflection = -(r1Pos + c2) / (r1 * c2)
                if (!tInflection.isNaN() && !(tInflection <= 0.0)) {
                    if (tInflection > 0.0) {
                        val exponent = r1 * tInflection
                        val posTerm = exp(exponent) * absPos
                        if (-(exp(exponent) * (tInflection * c2) + posTerm) < dis) {
                            if (c2 < 0.0 && absPos > 0.0) {
                                period = 0.0
                            }
                            dis = -dis
                        } else {
                            // Inflection point from x''(t) = 0: t = -2/r1 - absPos/c2.
                            period = -(2.0 / r1) - absPos / c2
                        }
                    } else {
                        period = -(2.0 / r1) - absPos / c2
                    }
                } else {
                    dis = -dis
                }
                val envelope = EnvelopeFunction(absPos, c2, r1, dis, 0)
                val envelopeSlope = CriticalEnvelopeSlope(c2, r1, absPos)
                // Newton's method
                var counter = 0
                // Unlike the over-damped branch, this loop has no 0.0001 pre-check, so it always
                // runs.
                while (step > 0.001 && counter < 100) {
                    counter++
                    val next = period - envelope(period) / envelopeSlope(period)
                    step = abs(period - next)
                    period = next
                }
            }
            // Converts seconds to truncated whole milliseconds, then returns nanoseconds. For
            // example, 0.3456 s gives 345 ms and 345,000,000 ns.
            durationMillis = (period * 1000.0).toLong()
        }
        return durationMillis * 1_000_000L
    }

    override fun <V : AnimationVector> vectorize(converter: TwoWayConverter<Float, V>): VectorizedFloatAnimationSpec<V> {
        // Wraps this float spec directly, and VectorizedFloatAnimationSpec applies it to each
        // vector dimension.
        return VectorizedFloatAnimationSpec(this)
    }

    override fun getEndVelocity(initialValue: Float, targetValue: Float, initialVelocity: Float): Float {
        // Reports zero end velocity whatever the inputs.
        return 0.0f
    }

    override fun getValueFromNanos(playTimeNanos: Long, initialValue: Float, targetValue: Float, initialVelocity: Float): Float {
        val playTimeMillis = playTimeNanos / 1_000_000L
        solver.finalPosition = targetValue
        val motion = solver.computeMotion(initialValue, initialVelocity, playTimeMillis)
        // Upper half of the packed result
        return Float.fromBits((motion shr 32).toInt())
    }
}
