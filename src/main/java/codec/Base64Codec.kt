package codec

import java.util.Base64

/**
 * Base64 in the streaming form ReadStatusHelper's encrypt and decrypt use: encode/decode take input
 * chunks into the context, a length of -1 ends the input and makes the result, readResults copies it
 * out. lineLength 0 means one line; decoding skips line breaks.
 */
class Base64Codec(@JvmField val lineLength: Int, lineSeparator: ByteArray) {
    private val separator = lineSeparator.copyOf()

    val separatorLength: Int
        get() = separator.size

    fun encode(bytes: ByteArray, length: Int, context: CodecContext) = run(bytes, length, context) {
        if (lineLength > 0) Base64.getMimeEncoder(lineLength / 4 * 4, separator).encode(it) else Base64.getEncoder().encode(it)
    }

    fun decode(bytes: ByteArray, length: Int, context: CodecContext) = run(bytes, length, context) {
        Base64.getMimeDecoder().decode(it)
    }

    private fun run(bytes: ByteArray, length: Int, context: CodecContext, finish: (ByteArray) -> ByteArray) {
        if (length >= 0) {
            context.input.write(bytes, 0, length)
        } else {
            context.buffer = finish(context.input.toByteArray())
            context.pos = context.buffer.size
            context.readPos = 0
        }
    }

    companion object {
        @JvmField
        val CHUNK_SEPARATOR = byteArrayOf('\r'.code.toByte(), '\n'.code.toByte())

        @JvmStatic
        fun readResults(out: ByteArray, size: Int, context: CodecContext): Int {
            val count = minOf(size, context.pos - context.readPos)
            System.arraycopy(context.buffer, context.readPos, out, 0, count)
            context.readPos += count
            return count
        }
    }
}
