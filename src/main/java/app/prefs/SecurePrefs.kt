/*
 * Stores a JSON object of parameters as one encrypted string under "encrypted_params" in the
 * private "RENDANIA_SECURITY_PREFS" shared preferences. readDecryptedParams loads and decrypts
 * that string through DeviceIdProvider. getToken parses the result and reads "token_info".
 * putParam decrypts the object, adds one key, re-encrypts the whole object and writes it back.
 * appContext is state shared by getToken and putParam, so it must be set before either is called.
 */
package app.prefs

import android.content.Context
import app.ui.Logger2
import org.json.JSONObject
import app.device.DeviceIdProvider

object SecurePrefs {

    const val logTag = "a"

    // getToken(), putParam() 호출 전에 설정되어야 함
    @JvmField
    var appContext: Context? = null

    /**
     * 저장된 파라미터의 token_info 값을 반환, 없으면 빈 문자열
     */
    @JvmStatic
    fun getToken(): String {
        var token = ""

        try {
            // appContext!! is inside the try, so an unset context is caught here and getToken
            // returns "" instead of throwing.
            val paramsJsonStr = readDecryptedParams(appContext!!)
            if (!paramsJsonStr.isNullOrEmpty()) {
                val paramsJson = JSONObject(paramsJsonStr)
                // isNull is true both for a missing key and for a JSON null, so either case leaves
                // token as "".
                if (!paramsJson.isNull("token_info")) {
                    token = paramsJson.getString("token_info")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return token
    }

    /**
     * 암호화된 파라미터를 복호화해 반환, 저장값이 없거나 실패하면 null
     */
    @JvmStatic
    fun readDecryptedParams(context: Context): String? {
        try {
            val prefs = context.getSharedPreferences("RENDANIA_SECURITY_PREFS", Context.MODE_PRIVATE)

            val encryptedParams = prefs.getString("encrypted_params", null) ?: return null
            val decryptedParams = DeviceIdProvider.getDecryptAES256(encryptedParams)

            // Whitespace around the decrypted text is trimmed before callers parse it as JSON.
            return decryptedParams.trim()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 복호화된 파라미터 JSON에 key/value를 넣고 다시 암호화해 저장
     */
    @JvmStatic
    fun putParam(value: Any?, key: String) {
        // Unlike in getToken, this !! is outside any try, so calling putParam before appContext is
        // set throws.
        val prefs = appContext!!.getSharedPreferences("RENDANIA_SECURITY_PREFS", Context.MODE_PRIVATE)
        val editor = prefs.edit()

        val encryptedStr = try {
            prefs.getString("encrypted_params", null)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return
        }

        var decryptedStr: String? = null
        var paramsJson: JSONObject? = null

        // If decryption or parsing throws, paramsJson stays null, and the original encrypted
        // string is written back unchanged.
        try {
            if (encryptedStr != null) {
                decryptedStr = DeviceIdProvider.getDecryptAES256(encryptedStr)
                paramsJson =
                    if (decryptedStr == null) JSONObject()
                    else JSONObject(decryptedStr.trim())
            } else {
                paramsJson = JSONObject()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        try {
            if (encryptedStr != null) {
                // 복호화 전후 길이 확인
                Logger2.w(logTag, "put/encryptedStr length= ${encryptedStr.length} decryptedStr length= ${decryptedStr?.length}")
            }

            // Only String, Boolean, Int and Long values are added. For any other value, including
            // null, the object is still re-encrypted and saved without the key; for example,
            // putParam(3.5, "x") adds nothing.
            when (true) {
                (value is String) -> {
                    paramsJson?.put(key, value)
                }
                (value is Boolean) -> {
                    paramsJson?.put(key, value)
                }
                (value is Int) -> {
                    paramsJson?.put(key, value)
                }
                (value is Long) -> {
                    paramsJson?.put(key, value)
                }
                else -> {}
            }

            val encryptResult: String = if(paramsJson != null) {
                DeviceIdProvider.getEncryptAES256(paramsJson.toString())
            }
            else {
                encryptedStr as String
            }

            editor.putString("encrypted_params", encryptResult)
            // commit writes synchronously, and its success flag is ignored.
            editor.commit()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
