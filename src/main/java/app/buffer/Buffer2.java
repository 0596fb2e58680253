package app.buffer;

/**
 * The backing array of a heap buffer with its offset and limit; Glide keeps its own (ByteBufferUtil.SafeArray) private.
 */
public final class Buffer2 {
    public final byte[] bytes;
    public final int offset;
    public final int limit;

    public Buffer2(byte[] bytes, int offset, int limit) {
        this.bytes = bytes;
        this.offset = offset;
        this.limit = limit;
    }
}
