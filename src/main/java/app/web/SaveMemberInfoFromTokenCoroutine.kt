/*
 * Takes encrypted token info sent by the web page, decrypts it, stores the decrypted JSON and
 * copies the member number into the local DB. The last login time is stamped only when the member
 * type is "1". Nothing is stored when the request has no token info.
 */
package app.web

import android.text.TextUtils
import app.prefs.SecurePrefs
import app.device.DeviceIdProvider
import com.rendania.rendania.db.RendaNiaDBAPIHelper
import com.rendania.rendania.http.json.JSCoreWebviewRecv
import com.rendania.rendania.http.json.JSRendaniaTokenInfo

class SaveMemberInfoFromTokenCoroutine(private val recv: JSCoreWebviewRecv) {
    fun run() {
        val tokenInfo = recv.token_info
        if (tokenInfo != null) {
            SecurePrefs.putParam(DeviceIdProvider.getDecryptAES256(tokenInfo), "token_info")
            // The same token is decrypted a second time for parsing, so the stored string and the
            // parsed object come from the same input.
            val res = com.google.gson.Gson().fromJson(DeviceIdProvider.getDecryptAES256(tokenInfo), JSRendaniaTokenInfo::class.java)
            if (res.member_info != null) {
                // A null member_no is written as the text "null".
                RendaNiaDBAPIHelper.set("member_no", res.member_info!!.member_no.toString() + "")
                if (!TextUtils.isEmpty(res.member_info!!.member_type) && res.member_info!!.member_type == "1") {
                    RendaNiaDBAPIHelper.set("last_login_time", System.currentTimeMillis().toString() + "")
                }
            }
        }
    }
}
