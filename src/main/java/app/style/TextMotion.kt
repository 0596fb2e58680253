/*
 * Pairs an int with an animated flag as a value compared on both fields, with two shared instances
 * for the static and animated cases.
 */
package app.style

class TextMotion(val value: Int, val animated: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMotion) return false

        if (value != other.value) return false
        if (animated != other.animated) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value
        result = 31 * result + animated.hashCode()
        return result
    }

    /**
     * Matching uses equals, so any instance with value 2 that is not animated prints as Static;
     * other pairs print Invalid.
     */
    override fun toString(): String {
        return when (this) {
            STATIC -> "TextMotion.Static"
            ANIMATED -> "TextMotion.Animated"
            else -> "Invalid"
        }
    }

    companion object {

        val STATIC = TextMotion(animated = false, value = 2)

        val ANIMATED = TextMotion(animated = true, value = 1)
    }
}
