package codec

import java.io.ByteArrayOutputStream

/** The state of one Base64Codec run: the input taken so far, then the result and how far it was read. */
class CodecContext {
    @JvmField
    val input = ByteArrayOutputStream()

    @JvmField
    var buffer = ByteArray(0)

    @JvmField
    var pos = 0

    @JvmField
    var readPos = 0
}
