package app.data2

import android.net.Uri

// The parts of the merged class whose classes build (the slot constructors, the stats cache's take, the transport
// context's backend name, the deep-link request's text); the whole class is in app/data2/pending/Worker.kt until the
// rest builds.
/**
 * Holds three slots whose meaning depends on [kind]; each kind uses only the members that belong to it.
 */
class Worker {
    @JvmField
    val kind: Int

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    /**
     * Arguments come in reverse slot order: third, second, first.
     */
    constructor(kind: Int, third: Any?, second: Any?, first: Any?, unused: Boolean) {
        this.kind = kind
        this.third = third
        this.second = second
        this.first = first
    }

    private fun releaseChannelFileReader() {}

    private fun releaseFileReader() {}

    fun getStats(count: Int): List<Any?> {
        val cached = first as ArrayList<Any?>
        synchronized(cached) {
            // take returns a copy of at most count stats from the head, or all of them when count
            // exceeds the size. A negative count throws IllegalArgumentException.
            return cached.take(count)
        }
    }

    override fun toString(): String {
        when (kind) {
            20 -> {
                // Null fields are left out, e.g. only an action "a" gives "NavDeepLinkRequest{
                // action=a }".
                val builder = StringBuilder("NavDeepLinkRequest{")
                val uri = first as Uri?
                if (uri != null) {
                    builder.append(" uri=")
                    builder.append(uri.toString())
                }
                val action = second as String?
                if (action != null) {
                    builder.append(" action=")
                    builder.append(action)
                }
                val mimeType = third as String?
                if (mimeType != null) {
                    builder.append(" mimetype=")
                    builder.append(mimeType)
                }
                return builder.append(" }").toString()
            }
            else -> return super.toString()
        }
    }

    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            // Null is rejected at the setter, and build checks again in case the setter was never
            // called.
            throw NullPointerException("Null backendName")
        }
        first = backendName
    }

    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(url: String, params: HashMap<*, *>) {
        kind = 11
        first = url
        second = params
        third = HashMap<Any?, Any?>()
    }
}
