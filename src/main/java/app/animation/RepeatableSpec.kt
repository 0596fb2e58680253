package app.animation

class RepeatableSpec<T>(
    val specs: DurationSpec,
    val repeatCount: Int,
    val startOffset: Long
) : AnimationSpec {

    override fun toVectorized(converter: VectorConverter): RepeatableVectorizedSpec {
        // The inner spec is converted with the same converter.
        return RepeatableVectorizedSpec(specs.toVectorized(converter), repeatCount, startOffset)
    }

    override fun equals(other: Any?): Boolean {
        return other is RepeatableSpec<*> &&
            other.specs == specs &&
            other.repeatCount == repeatCount &&
            other.startOffset == startOffset
    }

    /**
     * Hashes the same three fields that equals compares, so equal specs hash alike.
     */
    override fun hashCode(): Int {
        var result = specs.hashCode()
        result = 31 * result + AnimationHelpers.modeHashCode(repeatCount)
        result = 31 * result + startOffset.hashCode()
        return result
    }
}
