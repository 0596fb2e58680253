/*
 * Handles the server reply to a push-settings save and carries the four 0/1 values that were sent.
 * On an OK reply the body is parsed and a PushSettingsSaveTask holding this listener and the
 * parsed result is posted to the UI thread; otherwise a toast shows the failure text with the
 * response code in brackets.
 */
package app.settings;

import com.rendania.rendania.R;
import com.rendania.rendania.http.json.JSSettingsRes;
import com.rendania.rendania.ui.settings.SettingsAlarmActivity;

import kr.co.rendania.zd_android_utils.Toast;
import kr.co.rendania.zdhttp.http.HttpResponse;
import kr.co.rendania.zdhttp.http.INTERFACE;
import kr.co.rendania.zdhttp.http.TYPEDEF;
import kr.co.rendania.zdhttp.json.Gson_;

public final
class PushSettingsListener implements INTERFACE.HttpListener {

    public final SettingsAlarmActivity activity;
    public final int agree;
    public final int constant;
    public final int event;
    public final int story;

    public PushSettingsListener(SettingsAlarmActivity activity, int agree, int constant, int event, int story) {
        this.activity = activity;
        this.agree    = agree;
        this.constant = constant;
        this.event    = event;
        this.story    = story;
    }

    @Override
    public void onProgress(int step, int cur, int per) {

    }

    @Override
    public
    void onResponse(int error, TYPEDEF.E_HTTP_ERROR http, HttpResponse res) {
        if (res.HTTP_OK()) {
            try {
                JSSettingsRes info = Gson_.json2Object(res.getContents(), JSSettingsRes.class);
                // Runs on the UI thread because the task reads a switch state and updates the
                // activity.
                this.activity.runOnUiThread(new PushSettingsSaveTask(this, info));
            } catch (Exception ignored) {

            }
        } else {
            Toast.show(this.activity.getString(R.string.error_failed_msg)+"["+res.getCode()+"]");
        }

        // Reached on every path, including a parse failure caught above.
        this.activity.hideProgress();
    }
}
