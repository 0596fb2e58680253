package app.random

import java.util.Random

/**
 * A Kotlin Random that draws from the java.util.Random its subclass hands out (the stdlib keeps its own such base
 * internal).
 */
internal abstract class RandomSource : kotlin.random.Random() {
    abstract val random: Random

    // The upper bitCount bits of one int; 0 bits gives 0.
    override fun nextBits(bitCount: Int): Int = (random.nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)

    override fun nextInt(): Int = random.nextInt()

    override fun nextInt(until: Int): Int = random.nextInt(until)

    override fun nextLong(): Long = random.nextLong()

    override fun nextBoolean(): Boolean = random.nextBoolean()

    override fun nextDouble(): Double = random.nextDouble()

    override fun nextFloat(): Float = random.nextFloat()

    override fun nextBytes(array: ByteArray): ByteArray = array.also { random.nextBytes(it) }
}
