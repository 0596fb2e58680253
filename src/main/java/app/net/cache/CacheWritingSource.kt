/*
 * Passes a response body through to the caller and at the same time copies each chunk read into a
 * cache sink. The done flag makes sure the cache entry is settled only once: the sink is closed
 * when the upstream is exhausted, or the editor is aborted on a read error or an early close.
 * Reads must come through read() for the copy to happen.
 */
package app.net.cache

import okhttp3.internal.cache.CacheRequest as CacheEditor
import okhttp3.internal.discard
import okhttp3.internal.http.ExchangeCodec
import okio.Buffer as Buffer2
import okio.BufferedSink
import okio.BufferedSink as BufferedSinkImpl
import okio.BufferedSource
import okio.Source
import java.io.IOException
import java.util.concurrent.TimeUnit

class CacheWritingSource (
    val source: BufferedSource,
    val cacheWritingSource: CacheEditor,
    sink: BufferedSinkImpl,
) : Source {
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

        // Only the bytes from this read are copied, and they sit at the end of the caller's
        // buffer. With 100 bytes already buffered and 30 just read, copying starts at offset 130 -
        // 30 = 100.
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
        // discard drains the rest of the body through this read(), so reaching the end there
        // closes the cache sink. Only a drain that times out or fails aborts the cache write.
        if (!done && !discard(ExchangeCodec.DISCARD_STREAM_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)) {
            done = true
            cacheWritingSource.abort() // Failed to read all bytes; abandon the cache commit.
        }
        source.close()
    }
}
