/*
 * Collects keyframes by frame number in insertion order, with a default duration of 300 ms. Two
 * specs are equal only with the same duration and the same frame-to-entry map.
 */
package app.animation

class KeyframesSpec() {
    var durationMillis: Int = 300
    val keyframes = LinkedHashMap<Int, KeyframeEntry>()

    fun atFrame(value: Float?, frame: Int): KeyframeEntry {
        val entry = KeyframeEntry(value)
        // A repeated frame number replaces the earlier entry but keeps its original insertion
        // position.
        keyframes[frame] = entry
        return entry
    }

    override fun equals(other: Any?): Boolean {
        return other is KeyframesSpec &&
            durationMillis == other.durationMillis &&
            keyframes == other.keyframes
    }

    override fun hashCode(): Int {
        var result = durationMillis
        result = 961 * result + keyframes.hashCode()
        return result
    }
}
