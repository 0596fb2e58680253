/*
 * Supplies a Random taken from a Pool created with 12 on each read.
 */
package app.random

import C8.Pool
import java.util.Random

internal class ThreadRandomSource : RandomSource() {

    override val random: Random
        get() = pool.get() as Random

    val pool = Pool(12)
}
