package io.channel.com.bumptech.glide

import app.device.DeviceIdProvider

/**
 * The chat user id as the app stores and sends it: f encrypts it and d reads it back, with the app's
 * AES key (DeviceIdProvider), the scheme of ReadStatusHelper's encrypt and decrypt.
 */
object d_2 {
    @JvmStatic
    fun f(value: String): String = DeviceIdProvider.getEncryptAES256(value)

    @JvmStatic
    fun d(value: String): String = DeviceIdProvider.getDecryptAES256(value)

    /** A list of the one value. */
    @JvmStatic
    fun <T> D(value: T): List<T> = listOf(value)
}
