package io.channel.com.bumptech.glide

/** Reads back the chat user id that the app stores encrypted (see d_2). */
object ValueDecoder {
    @JvmStatic
    fun decode(value: String): String = d_2.d(value)
}
