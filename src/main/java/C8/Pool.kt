package C8

import java.util.Random

/**
 * A thread-local value chosen by kind; kind 12 (ThreadRandomSource) holds each thread's own Random.
 */
class Pool(val kind: Int) : ThreadLocal<Any>() {
    override fun initialValue(): Any = Random()
}
