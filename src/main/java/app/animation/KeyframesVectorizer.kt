package app.animation

import messenger.MessengerIpcClient

class KeyframesVectorizer(val spec: KeyframesSpec) : DurationSpec {

    override fun equals(other: Any?): Boolean {
        return other is KeyframesVectorizer && spec == other.spec
    }

    override fun toVectorized(converter: VectorConverter): MessengerIpcClient {
        // Frame keys are kept as they are; each value is converted to a vector and paired with its
        // easing.
        val vectorizedKeyframes = spec.keyframes.mapValues { entry ->
            Pair(
                converter.convertToVector(entry.value.value),
                entry.value.easing
            )
        }
        return MessengerIpcClient(vectorizedKeyframes, spec.durationMillis)
    }

    /**
     * Delegates to the spec, matching equals.
     */
    override fun hashCode(): Int {
        return spec.hashCode()
    }
}
