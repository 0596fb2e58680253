package app.device;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import android.util.Base64;

import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.http.json.JSDeviceInfo;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.rendania.zd_android_utils.Archive;
import kr.co.rendania.zd_android_utils.Build_;

/** The id this install signs up and authenticates with, kept in the local store. */
public class DeviceIdProvider {

    public static String getDeviceId(Context context) {
        String id = RendaNiaDBAPIHelper.get("device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            RendaNiaDBAPIHelper.set("device_id", id);
        }
        return id;
    }

    /** Signs the account out on this device: the stored account fields are cleared. */
    public static void reset() {
        for (String key : new String[] { "zaccount", "zname", "member_no", "nickname", "profile_url",
                "password_ch_date", "last_login_time" }) {
            RendaNiaDBAPIHelper.set(key, "");
        }
    }

    /** HTML markup in a label (bold, colours, line breaks) as styled text. */
    public static CharSequence toStyledText(String text) {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }

    /** The key the app and its web page share for the token and the secure store (AES-256, CBC). */
    private static final byte[] AES_KEY = "rendania-web-bridge-key-32-bytes".getBytes(StandardCharsets.UTF_8);

    private static Cipher aes(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(AES_KEY, 0, 16));
        return cipher;
    }

    public static String getEncryptAES256(String text) throws Exception {
        return Base64.encodeToString(aes(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String getDecryptAES256(String text) throws Exception {
        return new String(aes(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /** This device as the web page knows it. */
    public static JSDeviceInfo deviceInfo(Context context) {
        JSDeviceInfo info = new JSDeviceInfo();
        info.setDevice_id(getDeviceId(context));
        info.setOs_type(Build_.getType());
        info.setOs_version(Build_.getVersion());
        info.setDevice_model(Build_.getModel());
        info.setApp_version(Archive.getVersion(context));
        String zid = RendaNiaDBAPIHelper.get("zid", "");
        info.setZid(TextUtils.isEmpty(zid) || !TextUtils.isDigitsOnly(zid) ? 0 : Integer.parseInt(zid));
        info.setZid_key(RendaNiaDBAPIHelper.get("zid_key", ""));
        return info;
    }
}
