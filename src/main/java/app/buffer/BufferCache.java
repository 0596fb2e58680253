package app.buffer;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The shared scratch buffer reference; Glide keeps its own (ByteBufferUtil.BUFFER_REF) private.
 */
public final class BufferCache {
    public static final AtomicReference<byte[]> CACHE = new AtomicReference<>();

    private BufferCache() {
    }
}
