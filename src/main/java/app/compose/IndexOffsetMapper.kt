/*
 * Maps a grid line to its index minus offset; for example, index 7 with offset 3 gives 4.
 */
package app.compose

import kotlin.jvm.internal.Lambda

class IndexOffsetMapper(@JvmField val offset: Int) : Lambda<Int>(
    1
), (GridLine) -> Int {
    override fun invoke(it: GridLine): Int {
        return it.index - this.offset
    }
}
