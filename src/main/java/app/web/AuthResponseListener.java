/*
 * Handles the server's authentication reply for the intro screen. A 200 reply is parsed as
 * JSAuthRes, its update, account and alarm fields are saved through RendaNiaDBAPIHelper, and the
 * server app version is compared with the installed one to either show an update dialog or post
 * IntroTaskRunnable 11 to go on. Codes 401 and 403 post IntroTaskRunnable 12, 406 shows a
 * market-link dialog, and other codes show an error dialog; every dialog is posted with
 * runOnUiThread.
 */
package app.web;

import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.http.json.JSAuthRes;
import com.rendania.rendania.ui.IntroActivity;

import app.device.DeviceIdProvider;
import app.core.AppConstants;
import app.ui.Logger2;
import app.task.IntroTaskRunnable;
import kr.co.rendania.zd_android_utils.Archive;
import kr.co.rendania.zd_android_utils.Toast;
import kr.co.rendania.zd_android_utils.io.PreferenceUtil;
import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.INTERFACE;
import kr.co.rendania.zdhttp.http.TYPEDEF;
import kr.co.rendania.zdhttp.json.Gson_;

public final class AuthResponseListener implements INTERFACE.HttpListener {

    public final IntroActivity activity;

    public AuthResponseListener(IntroActivity introActivity) {
        this.activity = introActivity;
    }

    @Override // kr.co.rendania.zdhttp.http.INTERFACE.HttpListener
    public final void onProgress(int requestId, int progress, int total) {
    }

    @Override // kr.co.rendania.zdhttp.http.INTERFACE.HttpListener
    public final void onResponse(int requestId, TYPEDEF.E_HTTP_ERROR e_http_error, HttpResponse response) {
        try {
            Logger2.warn("IntroActivity", "[authentication] : " + response.getCode() + " " + response.getContents());
            int code = response.getCode();
            IntroActivity introActivity = activity;
            // Each non-200 branch returns before anything is saved.
            if (code != 200) {
                if (code != 401 && code != 403) {
                    if (code != 406) {
                        introActivity.runOnUiThread(new AlertDialogRunnable(introActivity, introActivity.getString(2132018016) + "[" + response.getCode() + "]", 0));
                        return;
                    }
                    // A 406 body is still parsed as JSAuthRes, and only its market URL is used.
                    String market_url = Gson_.json2Object(response.getContents(), JSAuthRes.class).getApp_update().getMarket_url();
                    introActivity.runOnUiThread(new AlertDialogRunnable(introActivity, market_url, 2));
                    return;
                }
                // This runnable gets the listener itself, while the continue step below gets the
                // activity.
                introActivity.runOnUiThread(new IntroTaskRunnable(12, this));
                return;
            }
            JSAuthRes jSAuthRes = Gson_.json2Object(response.getContents(), JSAuthRes.class);
            String market_url2 = jSAuthRes.getApp_update().getMarket_url();
            String app_version = jSAuthRes.getApp_update().getApp_version();
            if (jSAuthRes.getAlarm_info() != null && jSAuthRes.getAlarm_info().getP_no() > 0) {
                int savedNo = PreferenceUtil.getInt(introActivity.getApplicationContext(), "p_no");
                if (savedNo > 0 && jSAuthRes.getAlarm_info().getP_no() > savedNo) {
                    String tag = AppConstants.tag;
                } else {
                    String tag = AppConstants.tag;
                }
            }
            RendaNiaDBAPIHelper.set("market_url", market_url2);
            RendaNiaDBAPIHelper.set("server_app_version", app_version);
            // Numbers are stored as decimal strings, since every value goes through set as a
            // string.
            RendaNiaDBAPIHelper.set("subs_type", Integer.toString(jSAuthRes.getAccount_info().getSubs_type()));
            RendaNiaDBAPIHelper.set("account_type", Integer.toString(jSAuthRes.getAccount_info().getAccount_type()));
            int ad_agree = 0;
            // Alarm info may be absent; each alarm field then falls back to 0.
            int est_alarm = jSAuthRes.getAlarm_info() != null ? jSAuthRes.getAlarm_info().getEst_alarm() : 0;
            int event_alarm = jSAuthRes.getAlarm_info() != null ? jSAuthRes.getAlarm_info().getEvent_alarm() : 0;
            int contents_alarm = jSAuthRes.getAlarm_info() != null ? jSAuthRes.getAlarm_info().getContents_alarm() : 0;
            if (jSAuthRes.getAlarm_info() != null) {
                ad_agree = jSAuthRes.getAlarm_info().getAd_agree();
            }
            RendaNiaDBAPIHelper.set("push_const", "" + est_alarm);
            RendaNiaDBAPIHelper.set("push_event", "" + event_alarm);
            RendaNiaDBAPIHelper.set("push_story", "" + contents_alarm);
            RendaNiaDBAPIHelper.set("push_agree", "" + ad_agree);
            // Account fields are refreshed only for a member_no above 0 and only if the password
            // was not changed after the saved last login time. For example, a password_ch_date of
            // 1700 against a stored last_login_time of 1500 resets the device id and shows a toast
            // instead.
            if (jSAuthRes.getAccount_info().getMember_no() > 0) {
                // With the default "0", any positive change date takes the reset path; a
                // non-numeric stored value throws into the outer catch.
                long parseLong = Long.parseLong(RendaNiaDBAPIHelper.get("last_login_time", "0"));
                if (jSAuthRes.getAccount_info().getPassword_ch_date() > parseLong) {
                    DeviceIdProvider.reset();
                    Toast.show(2132017932);
                } else {
                    RendaNiaDBAPIHelper.set("zaccount", jSAuthRes.getAccount_info().getAccount());
                    RendaNiaDBAPIHelper.set("zname", jSAuthRes.getAccount_info().getName());
                    RendaNiaDBAPIHelper.set("member_no", "" + jSAuthRes.getAccount_info().getMember_no());
                    RendaNiaDBAPIHelper.set("nickname", jSAuthRes.getAccount_info().getNickname());
                    RendaNiaDBAPIHelper.set("profile_url", jSAuthRes.getAccount_info().getProfile_url());
                    RendaNiaDBAPIHelper.set("password_ch_date", Long.toString(jSAuthRes.getAccount_info().getPassword_ch_date()));
                    // Stamping the login time now means only a later password change triggers the
                    // reset on a future run.
                    RendaNiaDBAPIHelper.set("last_login_time", Long.toString(System.currentTimeMillis()));
                }
            }
            String version = Archive.getVersion(introActivity);
            String[] split = app_version.split("\\.");
            String[] split2 = version.split("\\.");
            if (split != null && split2 != null && split.length == 3 && split2.length == 3) {
                try {
                    int parseInt = Integer.parseInt(split[0]);
                    int parseInt2 = Integer.parseInt(split[1]);
                    int parseInt3 = Integer.parseInt(split[2]);
                    int parseInt4 = Integer.parseInt(split2[0]);
                    int parseInt5 = Integer.parseInt(split2[1]);
                    int parseInt6 = Integer.parseInt(split2[2]);
                    // Parts are compared major, minor, patch. For example, server 2.1.0 against
                    // installed 2.0.9 has equal majors and minor 1 over 0, so the update dialog
                    // shows; server 2.0.9 against installed 2.1.0 does not.
                    if (parseInt > parseInt4 || (parseInt >= parseInt4 && (parseInt2 > parseInt5 || (parseInt2 >= parseInt5 && parseInt3 > parseInt6)))) {
                        introActivity.runOnUiThread(new AlertDialogRunnable(introActivity, market_url2, 1));
                        return;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (Integer.parseInt(app_version.replace(".", "")) > Integer.parseInt(version.replace(".", ""))) {
                introActivity.runOnUiThread(new AlertDialogRunnable(introActivity, market_url2, 1));
                return;
            }
            // With no newer server version, IntroTaskRunnable 11 is posted on the activity's
            // handler with no delay.
            introActivity.handler.postDelayed(new IntroTaskRunnable(11, introActivity), 0L);
        } catch (Exception e) {
            // Any exception from parsing or storing ends here with the generic error dialog,
            // without an HTTP code.
            e.printStackTrace();
            activity.runOnUiThread(new AlertDialogRunnable(activity, activity.getString(2132018016), 0));
        }
    }
}
