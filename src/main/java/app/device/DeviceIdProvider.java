package app.device;

import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;
import android.text.Html;
import android.util.Base64;
import android.text.TextUtils;

import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.http.json.JSDeviceInfo;

import androidx.core.content.FileProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.rendania.zd_android_utils.Archive;
import kr.co.rendania.zd_android_utils.Build_;

/** The id this install signs up and authenticates with, kept in the local store. */
public class DeviceIdProvider {

    /** The AES-256 key (32 characters) shared with the server; the Application class sets it from the settings. */
    public static String aesKey = null;

    public static String getDeviceId(Context context) {
        String id = RendaNiaDBAPIHelper.get("device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            RendaNiaDBAPIHelper.set("device_id", id);
        }
        return id;
    }

    /** A random id that keeps one instance's handler keys apart from another's (collections, sync manager). */
    public static String generateId() {
        return UUID.randomUUID().toString();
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

    private static Cipher aes(int mode) throws Exception {
        byte[] key = aesKey.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(key, 16)));
        return cipher;
    }

    /** text encrypted with AES-256, as Base64. */
    public static String getEncryptAES256(String text) throws Exception {
        return Base64.encodeToString(aes(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)),
                Base64.NO_WRAP);
    }

    /** The text of what getEncryptAES256 made. */
    public static String getDecryptAES256(String encrypted) throws Exception {
        return new String(aes(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP)),
                StandardCharsets.UTF_8);
    }

    /** A price with thousands separators: 1234000 as "1,234,000". */
    public static String formatPrice(int price) {
        return java.text.NumberFormat.getIntegerInstance(java.util.Locale.KOREA).format(price);
    }

    /** A label in bold. */
    public static CharSequence fromHtmlBold(String text) {
        return Html.fromHtml("<b>" + text + "</b>", Html.FROM_HTML_MODE_LEGACY);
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

    /** Opens a downloaded file in the app that views its type (its type from the file name's extension). */
    public static void openFile(Context context, File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, "com.rendania.rendania.fileprovider", file), type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The extension of a file's name or address, after its last dot ("" with none). */
    public static String getFileExtension(String url) {
        if (url == null) {
            return "";
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** Whether the address names an image file, by its extension. */
    public static boolean isImageFile(String url) {
        String extension = getFileExtension(url).toLowerCase();
        return extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png") || extension.equals("gif")
                || extension.equals("bmp") || extension.equals("webp") || extension.equals("tif") || extension.equals("tiff");
    }
}
