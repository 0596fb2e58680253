/*
 * Encrypts and decrypts strings with AES, keyed from a session key string, and queues API requests
 * for a ChatClient. Key type 1 selects CBC with PKCS5 padding and a 16-byte IV; any other value
 * selects GCM with a 12-byte IV. encrypt emits Base64 of the IV followed by the cipher output, and
 * decrypt splits that same layout, so both sides must use the same key type.
 */
package app.transport

import android.text.TextUtils
import android.util.Base64
import socket.Cancellable
import app.tasks2.ChannelTasks
import logging.Logger2
import requests.ApiRequest
import app.request.ApiRequestTask
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesCrypto {
    @JvmStatic
    fun encrypt(sessionKey: String?, keyStretchingType: Int, input: String?): String? {
        // Null or empty input is returned unchanged and is never encrypted.
        if (input == null || TextUtils.isEmpty(input)) return input

        val key = makeKey(sessionKey)
        val cipher = if (keyStretchingType == 1) {
            Cipher.getInstance("AES/CBC/PKCS5Padding")
        } else {
            Cipher.getInstance("AES/GCM/NoPadding")
        }

        // A new random IV each time (the cipher makes it), sent ahead of the cipher text
        cipher!!.init(Cipher.ENCRYPT_MODE, key)
        val input2 = input.toByteArray(charset("UTF-8"))
        // For GCM, the 12 IV bytes come first, then the cipher text with its 16-byte tag.
        return Base64.encodeToString(cipher.iv + cipher.doFinal(input2), Base64.NO_WRAP)
    }

    @JvmStatic
    fun makeKey(sessionKey: String?): SecretKeySpec? {
        if (TextUtils.isEmpty(sessionKey)) {
            return null
        } else {
            val keyLength = 16
            val keyMaterial = ByteArray(keyLength)
            val bytes = sessionKey!!.toByteArray(charset("UTF-8"))
            // Takes at most the first 16 UTF-8 bytes of the key; a 20-byte key uses bytes 0–15 and
            // ignores the rest.
            System.arraycopy(bytes, 0, keyMaterial, 0, if (keyLength > bytes.size) bytes.size else keyLength)
            return SecretKeySpec(keyMaterial, "AES")
        }
    }

    @JvmStatic
    fun decrypt(sessionKey: String?, keyStretchingType: Int, encodedStr: String): String {
        if (encodedStr.isEmpty()) {
            return encodedStr
        }
        val key = makeKey(sessionKey)
        val cipher = if (keyStretchingType == 1) {
            Cipher.getInstance("AES/CBC/PKCS5Padding")
        } else {
            Cipher.getInstance("AES/GCM/NoPadding")
        }

        // The first ivSize bytes of the decoded data are the IV and the rest is decrypted; in GCM,
        // doFinal throws when the tag does not match the data and key.
        val bytes = Base64.decode(encodedStr, Base64.NO_WRAP)
        val ivSize = if (keyStretchingType == 1) 16 else 12
        cipher.init(Cipher.DECRYPT_MODE, key, if (keyStretchingType == 1) IvParameterSpec(bytes, 0, ivSize) else GCMParameterSpec(128, bytes, 0, ivSize))
        val result = cipher.doFinal(bytes, ivSize, bytes.size - ivSize)
        return String(result, charset("UTF-8"))

    }

    @JvmStatic
    fun sendRequest(client: ChatClient, request: ApiRequest, cancellable: Cancellable) {
        val requestWithSession = request

        val requestId = null

        Logger2.logFormatted("Request: " + requestWithSession.url + " (request: " + request + "). requestId: " + requestId)
        client.reconnectIfDisconnected2()
        val requestTask = ApiRequestTask(client, requestWithSession, cancellable, requestId)

        ChannelTasks.submit(client.apiTaskExecutor, requestTask)
    }

}
