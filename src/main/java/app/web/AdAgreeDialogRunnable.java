/*
 * Runs on the UI thread after the settings response has been parsed. It writes the listener's push
 * agreement value into the push_agree, push_event and push_story settings and resets push_const to
 * "0". It then shows a MessageDialog whose title, subtitle and body text are chosen by whether
 * that value is 0. The body also embeds the formatted ad agreement time.
 */
package app.web;

import android.content.Context;

import com.rendania.rendania.R;
import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.http.json.JSSettingsRes;

import app.dialog.MessageDialog;
import app.util.SyncRepository;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class AdAgreeDialogRunnable implements Runnable {
    public final SettingsResponseListener listener;
    public final JSSettingsRes settings;

    public AdAgreeDialogRunnable(SettingsResponseListener listener, JSSettingsRes jSSettingsRes) {
        this.listener = listener;
        this.settings = jSSettingsRes;
    }

    @Override
    public final void run() {
        int i;
        SettingsResponseListener responseListener = this.listener;
        // Values are stored as strings by concatenating them with "".
        RendaNiaDBAPIHelper.set("push_agree", "" + responseListener.$push_agree);
        RendaNiaDBAPIHelper.set("push_const", "0");
        int i2 = responseListener.$push_agree;
        RendaNiaDBAPIHelper.set("push_event", "" + i2);
        RendaNiaDBAPIHelper.set("push_story", "" + i2);
        JSSettingsRes jSSettingsRes = this.settings;
        String ad_agree_date = jSSettingsRes.getAd_agree_date();
        Context context = responseListener.$activity;
        MessageDialog messageDialog = new MessageDialog(context);
        // A value of 0 selects the "_on" strings; any other value selects the "_off" strings.
        String string = context.getString(i2 == 0 ? R.string.txt_ad_info_agree_title_on : R.string.txt_ad_info_agree_title_off);
        String string2 = context.getString(i2 == 0 ? R.string.txt_ad_info_agree_subtitle_on : R.string.txt_ad_info_agree_subtitle_off);
        // The date string is read as epoch milliseconds. A string that is null or not numeric
        // makes parseLong throw NumberFormatException, which is not caught here. "hh" is a 12-hour
        // clock with no AM/PM marker; for example, 0 formats as midnight of 1970-01-01 in the
        // local time zone.
        long parseLong = Long.parseLong(ad_agree_date);
        String format = new SimpleDateFormat("yyyy-MM-dd  hh:mm").format(new Date(parseLong));
        if (i2 == 0) {
            i = R.string.txt_ad_info_agree_body_on;
        } else {
            i = R.string.txt_ad_info_agree_body_off;
        }
        // The formatted time is inserted into the placeholder of the chosen body template.
        String message = String.format(context.getString(i), format);
        SyncRepository onConfirm = new SyncRepository(8);
        messageDialog.title = string;
        messageDialog.subtitle = string2;
        messageDialog.body = message;
        messageDialog.selector = onConfirm;
        messageDialog.show();
    }
}
