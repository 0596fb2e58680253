package app.device;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.rendania.rendania.db.RendaNiaDBAPIHelper;

import java.util.UUID;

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

    /** A price with thousands separators: 1234000 as "1,234,000". */
    public static String formatPrice(int price) {
        return java.text.NumberFormat.getIntegerInstance(java.util.Locale.KOREA).format(price);
    }
}
