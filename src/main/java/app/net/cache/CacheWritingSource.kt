package app.net.cache

import J.CacheEditor
import Qe.ByteConstants
import ff.Buffer2
import ff.BufferedSink
import ff.BufferedSinkImpl
import ff.BufferedSource
import ff.Source
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Tees bytes read from the network into a cache editor. The entry is committed only if the stream
 * reaches EOF, and is aborted on a read error or an early close.
 */
class CacheWritingSource (
    val source: BufferedSource,
    val cacheWritingSource: CacheEditor,
    sink: BufferedSinkImpl,
) : Source {
    /**
     * Guards against finishing twice, so abort and close each run at most once and never both.
     */
    var done = false
    val sink: BufferedSink = sink

    override fun read(sink: Buffer2, byteCount: Long): Long {
        val bytesRead: Long
        try {
            bytesRead = source.read(sink, byteCount)
        } catch (e: IOException) {
            if (!done) {
                done = true
                cacheWritingSource.abort() // The cache response is incomplete.
            }
            throw e
        }

        if (bytesRead == -1L) {
            if (!done) {
                done = true
                this.sink.close() // The cache response is complete!
            }
            return -1
        }

        // The bytes just read sit at the tail of the caller's buffer. Only that tail is copied, so
        // data the caller already held does not reach the cache.
        sink.copyTo(
            this.sink.buffer(),
            sink.size - bytesRead,
            bytesRead,
        )
        this.sink.emitCompleteSegments() // Emit cache Sink data.

        return bytesRead
    }

    override fun timeout() = source.timeout()

    override fun close() {
        // An early close first tries to drain the rest quickly. The cache entry is kept only if
        // that drain succeeds.
        if (!done && !ByteConstants.discard(this, TimeUnit.MILLISECONDS)) {
            done = true
            cacheWritingSource.abort() // Failed to read all bytes; abandon the cache commit.
        }
        source.close()
    }
}
