package app.dispatch2

import java.io.File

// The kinds of the merged comparator whose classes build (1, 4 and 9); the whole class is in
// app/dispatch2/pending/MultiComparator.kt until the rest builds.
/**
 * The kind chosen at construction picks which comparison runs; both arguments must be of the type
 * that branch casts to, or a ClassCastException is thrown.
 */
class MultiComparator(val kind: Int) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return when (this.kind) {
            // Arguments are swapped, so files sort by name in descending order.
            1 -> {
                (o2 as File).name.compareTo((o1 as File).name)
            }

            4 -> {
                val key1 = o1 as ByteArray
                val key2 = o2 as ByteArray
                // Shorter arrays sort first regardless of content; equal-length arrays compare
                // byte by byte as signed values, so 0x80 (-128) sorts before 0x01.
                if (key1.size != key2.size) {
                    return key1.size - key2.size
                }
                for (i in key1.indices) {
                    if (key1[i] != key2[i]) {
                        return key1[i] - key2[i]
                    }
                }
                0
            }

            9 -> {
                (o1 as String).compareTo(o2 as String)
            }

            // The other kinds' classes don't build yet; they are in the pending copy.
            else -> throw UnsupportedOperationException("MultiComparator kind $kind")
        }
    }
}
